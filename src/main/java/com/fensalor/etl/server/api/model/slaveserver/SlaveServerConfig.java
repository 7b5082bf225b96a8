/*
 * Holds the settings of one slave server, read from and written to XML by XStream under the root
 * element "slave_config", with each annotated field mapped to its alias and the unannotated ones
 * (masters, joining, filename, repository) to their own field names. Apart from plain getters and
 * setters, the only logic is toHttpRequestParams, which flattens the embedded SlaveServer's
 * parameters and a few of these settings into a string map. An instance built through the
 * constructor starts with an empty masters list, reporting off, 5000 log lines and a log timeout
 * of 60 * 24 = 1440 minutes; every other field keeps its Java default of zero, false or null.
 */
package com.fensalor.etl.server.api.model.slaveserver;

import com.fensalor.etl.server.api.model.Repository;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@XStreamAlias("slave_config")
public class SlaveServerConfig {

  // slave also can be merger to other slave server as a client
  private List<SlaveServer> masters;

  /**
   * The server these settings describe; toHttpRequestParams dereferences it, so it must be set
   * before that call.
   */
  @XStreamAlias("slaveserver")
  private SlaveServer slaveServer;

  @XStreamAlias("reporting_to_masters")
  private boolean reportingToMasters;

  // is this slave joined into cluster?
  private boolean joining;

  /**
   * Default of 5000 applies only to instances created through the constructor; a setter or
   * deserialized value replaces it.
   */
  @XStreamAlias("max_log_lines")
  private int maxLogLines = 5000;

  // remove old log lines after this many minutes
  @XStreamAlias("max_log_timeout_minutes")
  private int maxLogTimeoutMinutes = 60 * 24;

  // object will be removed after this many minutes after execution
  @XStreamAlias("object_timeout_minutes")
  private int objectTimeoutMinutes;

  /**
   * The log settings below are only stored here; none of them is sent by toHttpRequestParams.
   */
  @XStreamAlias("log_file")
  private String logFile;

  @XStreamAlias("log_level")
  private String logLevel;

  @XStreamAlias("max_file_size")
  private long maxFileSize;

  @XStreamAlias("max_backup_index")
  private int maxBackupIndex;

  /**
   * No alias, so XStream uses the element name "filename".
   */
  private String filename;
  
  /**
   * Unlike masters, this list has no initializer and stays null until set.
   */
  @XStreamAlias("sequences")
  private List<SlaveServerSequence> slaveSequences;
  
  @XStreamAlias("autosequence")
  private SlaveServerSequence autoSequence;

  @XStreamAlias("autocreate")
  private boolean automaticCreationAllowed;

  /**
   * Held apart from repositoryId, and nothing in this class keeps the two in step.
   */
  private Repository repository;

  @XStreamAlias("repository_id")
  private String repositoryId;

  @XStreamAlias("repository_username")
  private String repositoryUsername;
  
  @XStreamAlias("repository_password")
  private String repositoryPassword;
  
  @XStreamAlias("password_file")
  private String passwordFile;

  /**
   * Creating the masters list here means getMasters returns an empty list rather than null, until
   * setMasters replaces it.
   */
  public SlaveServerConfig() {
    masters = new ArrayList<SlaveServer>();
    
    reportingToMasters = false;
  }

  public List<SlaveServer> getMasters() {
    return masters;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show through
   * getMasters.
   */
  public void setMasters(List<SlaveServer> masters) {
    this.masters = masters;
  }

  public SlaveServer getSlaveServer() {
    return slaveServer;
  }

  public void setSlaveServer(SlaveServer slaveServer) {
    this.slaveServer = slaveServer;
  }

  public boolean isReportingToMasters() {
    return reportingToMasters;
  }

  public void setReportingToMasters(boolean reportingToMasters) {
    this.reportingToMasters = reportingToMasters;
  }

  public boolean isJoining() {
    return joining;
  }

  public void setJoining(boolean joining) {
    this.joining = joining;
  }

  public int getMaxLogLines() {
    return maxLogLines;
  }

  public void setMaxLogLines(int maxLogLines) {
    this.maxLogLines = maxLogLines;
  }

  public int getMaxLogTimeoutMinutes() {
    return maxLogTimeoutMinutes;
  }

  public void setMaxLogTimeoutMinutes(int maxLogTimeoutMinutes) {
    this.maxLogTimeoutMinutes = maxLogTimeoutMinutes;
  }

  public int getObjectTimeoutMinutes() {
    return objectTimeoutMinutes;
  }

  public void setObjectTimeoutMinutes(int objectTimeoutMinutes) {
    this.objectTimeoutMinutes = objectTimeoutMinutes;
  }

  public String getLogFile() {
    return logFile;
  }

  public void setLogFile(String logFile) {
    this.logFile = logFile;
  }

  public String getLogLevel() {
    return logLevel;
  }

  public void setLogLevel(String logLevel) {
    this.logLevel = logLevel;
  }

  public long getMaxFileSize() {
    return maxFileSize;
  }

  public void setMaxFileSize(long maxFileSize) {
    this.maxFileSize = maxFileSize;
  }

  public int getMaxBackupIndex() {
    return maxBackupIndex;
  }

  public void setMaxBackupIndex(int maxBackupIndex) {
    this.maxBackupIndex = maxBackupIndex;
  }

  public List<SlaveServerSequence> getSlaveSequences() {
    return slaveSequences;
  }

  public void setSlaveSequences(List<SlaveServerSequence> slaveSequences) {
    this.slaveSequences = slaveSequences;
  }

  public SlaveServerSequence getAutoSequence() {
    return autoSequence;
  }

  public void setAutoSequence(SlaveServerSequence autoSequence) {
    this.autoSequence = autoSequence;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public boolean isAutomaticCreationAllowed() {
    return automaticCreationAllowed;
  }

  public void setAutomaticCreationAllowed(boolean automaticCreationAllowed) {
    this.automaticCreationAllowed = automaticCreationAllowed;
  }

  public Repository getRepository() {
    return repository;
  }

  public void setRepository(Repository repository) {
    this.repository = repository;
  }

  public String getRepositoryId() {
    return repositoryId;
  }

  public void setRepositoryId(String repositoryId) {
    this.repositoryId = repositoryId;
  }

  public String getRepositoryUsername() {
    return repositoryUsername;
  }

  public void setRepositoryUsername(String repositoryUsername) {
    this.repositoryUsername = repositoryUsername;
  }

  public String getRepositoryPassword() {
    return repositoryPassword;
  }

  public void setRepositoryPassword(String repositoryPassword) {
    this.repositoryPassword = repositoryPassword;
  }

  public String getPasswordFile() {
    return passwordFile;
  }

  public void setPasswordFile(String passwordFile) {
    this.passwordFile = passwordFile;
  }

  /**
   * Builds a new map on each call; the keys added after the slave server's own entries overwrite
   * any entries with the same name.
   */
  public Map<String, String> toHttpRequestParams() {
    Map<String, String> map = new HashMap<String, String>();
    // Throws NullPointerException when no slave server has been set.
    Map<String, String> slaveServerMap = getSlaveServer().toHttpRequestParams();
    map.putAll(slaveServerMap);
    // Booleans are sent as "Y" or "N", so a new instance yields reportToMasters=N and joining=N.
    map.put("reportToMasters", isReportingToMasters() ? "Y" : "N");
    map.put("joining", isJoining() ? "Y" : "N");
    // For a new instance these give maxLogLines "5000", maxLogTimeoutMinutes "1440" and
    // object_timeout_minutes "0".
    map.put("maxLogLines", String.valueOf(getMaxLogLines()));
    map.put("maxLogTimeoutMinutes", String.valueOf(getMaxLogTimeoutMinutes()));
    // This key is spelled with underscores, unlike the camel-case keys above it.
    map.put("object_timeout_minutes", String.valueOf(getObjectTimeoutMinutes()));
    return map;
  }

}
