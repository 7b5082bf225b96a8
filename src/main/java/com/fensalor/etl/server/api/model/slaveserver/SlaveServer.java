/*
 * A cluster server as XStream reads it from a slaveserver element. The same fields go out again as
 * request parameters through toHttpRequestParams. Master is kept as a boolean and converted to and
 * from the server's Y/N text in both directions.
 */
package com.fensalor.etl.server.api.model.slaveserver;

import com.fensalor.etl.xstream.converter.BooleanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * A server of the cluster: where it listens, how to log in, and whether it is the master.
 */
@XStreamAlias("slaveserver")
public class SlaveServer {

  private String name;

  private String hostname;

  /**
   * Port is kept as text and sent unchanged as the "port" parameter.
   */
  private String port;

  private String username;

  private String password;

  /**
   * BooleanConverter reads only "Y" (any case) as true; "true" reads as false and empty text as
   * null.
   */
  @XStreamConverter(BooleanConverter.class)
  private boolean master;

  public SlaveServer(String name, String hostname, String port, String username, String password, boolean master) {
    this.name = name;
    this.hostname = hostname;
    this.port = port;
    this.username = username;
    this.password = password;
    this.master = master;
  }

  public String getName() {
    return name;
  }

  public String getHostname() {
    return hostname;
  }

  public String getPort() {
    return port;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public boolean isMaster() {
    return master;
  }

  /**
   * The six fields under their own names, master as "Y" or "N".
   */
  public Map<String, String> toHttpRequestParams() {
    // A HashMap gives no fixed parameter order. A null field is put in with a null value rather
    // than left out.
    Map<String, String> map = new HashMap<String, String>();
    map.put("name", name);
    map.put("hostname", hostname);
    map.put("port", port);
    map.put("username", username);
    map.put("password", password);
    map.put("master", master ? "Y" : "N");
    return map;
  }

}
