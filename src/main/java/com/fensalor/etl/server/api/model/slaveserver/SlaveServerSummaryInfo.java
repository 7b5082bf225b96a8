/*
 * Flat summary row for one slave server: an id and name, host and port, a status text and four
 * counts, all set through constructors or setters with no checks. The two constants give the
 * status texts "Online" and "Offline", but nothing here limits statusDesc to them.
 */
package com.fensalor.etl.server.api.model.slaveserver;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SlaveServerSummaryInfo")
public class SlaveServerSummaryInfo {

  public static final String STATUS_ONLINE = "Online";
  
  public static final String STATUS_OFFLINE = "Offline";
  
  /**
   * Boxed Long, so it stays null until setId is called; neither constructor sets it.
   */
  private Long id;

  private String name;

  private String hostname;

  private int port;

  private String statusDesc;

  /**
   * The four counts are stored as given, with no check against negative values.
   */
  private int numTransMeta;

  private int numJobMeta;
  
  private int numTransInst;

  private int numJobInst;

  /**
   * Leaves every field null or zero, for callers that fill the row through setters.
   */
  public SlaveServerSummaryInfo() {

  }
  
  /**
   * Fills every field except id and name, which stay null until their setters run.
   */
  public SlaveServerSummaryInfo(String hostname,
                         int port,
                         String statusDesc,
                         int numTransMeta,
                         int numJobMeta,
                         int numTransInst,
                         int numJobInst) {
    this.hostname = hostname;
    this.port = port;
    this.statusDesc = statusDesc;
    this.numTransMeta = numTransMeta;
    this.numJobMeta = numJobMeta;
    this.numTransInst = numTransInst;
    this.numJobInst = numJobInst;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getStatusDesc() {
    return statusDesc;
  }

  public void setStatusDesc(String statusDesc) {
    this.statusDesc = statusDesc;
  }

  public int getNumTransMeta() {
    return numTransMeta;
  }

  public void setNumTransMeta(int numTransMeta) {
    this.numTransMeta = numTransMeta;
  }

  public int getNumJobMeta() {
    return numJobMeta;
  }

  public void setNumJobMeta(int numJobMeta) {
    this.numJobMeta = numJobMeta;
  }

  public int getNumTransInst() {
    return numTransInst;
  }

  public void setNumTransInst(int numTransInst) {
    this.numTransInst = numTransInst;
  }

  public int getNumJobInst() {
    return numJobInst;
  }

  public void setNumJobInst(int numJobInst) {
    this.numJobInst = numJobInst;
  }
  
}
