/*
 * Read-only snapshot of a slave server's status, read from XML under "serverstatus". With no
 * setters or constructor logic, fields get values only through XStream filling them by reflection;
 * any field not filled keeps zero or null. toString joins every field into one line for logging.
 */
package com.fensalor.etl.server.api.model.slaveserver;

import com.fensalor.etl.server.api.model.job.JobStatus;
import com.fensalor.etl.server.api.model.trans.TransStatus;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("serverstatus")
public class SlaveServerStatus {
  
  @XStreamAlias("statusdesc")
  private String statusDesc;
  
  @XStreamAlias("error_desc")
  private String errorDesc;
  
  /**
   * Neither list has an initializer, so each stays null when not filled.
   */
  @XStreamAlias("transstatuslist")
  private List<TransStatus> transStatusList;
  
  @XStreamAlias("jobstatuslist")
  private List<JobStatus> jobStatusList;
  
  /**
   * Memory and CPU figures are stored as received, with no unit conversion here.
   */
  @XStreamAlias("memory_free")
  private long memoryFree;
  
  @XStreamAlias("memory_total")
  private long memoryTotal;
  
  @XStreamAlias("cpu_cores")
  private int cpuCores;
  
  @XStreamAlias("cpu_process_time")
  private long cpuProcessTime;
  
  /**
   * No alias, so the element name is "uptime".
   */
  private long uptime;
  
  @XStreamAlias("thread_count")
  private int threadCount;

  /**
   * Stored as a double, so fractional values are kept as received.
   */
  @XStreamAlias("load_avg")
  private double loadAvg;
  
  @XStreamAlias("os_name")
  private String osName;
  
  @XStreamAlias("os_version")
  private String osVersion;
  
  @XStreamAlias("os_arch")
  private String osArch;

  public String getStatusDesc() {
    return statusDesc;
  }

  public String getErrorDesc() {
    return errorDesc;
  }

  public List<TransStatus> getTransStatusList() {
    return transStatusList;
  }

  public List<JobStatus> getJobStatusList() {
    return jobStatusList;
  }

  public long getMemoryFree() {
    return memoryFree;
  }

  public long getMemoryTotal() {
    return memoryTotal;
  }

  public int getCpuCores() {
    return cpuCores;
  }

  public long getCpuProcessTime() {
    return cpuProcessTime;
  }

  public long getUptime() {
    return uptime;
  }

  public int getThreadCount() {
    return threadCount;
  }

  public double getLoadAvg() {
    return loadAvg;
  }

  public String getOsName() {
    return osName;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getOsArch() {
    return osArch;
  }

  /**
   * Lists print through their own toString, and unset fields appear as "null" or 0.
   */
  @Override
  public String toString() {
    return "SlaveServerStatus [statusDesc=" + statusDesc + ", errorDesc="
        + errorDesc + ", transStatusList=" + transStatusList
        + ", jobStatusList=" + jobStatusList + ", memoryFree=" + memoryFree
        + ", memoryTotal=" + memoryTotal + ", cpuCores=" + cpuCores
        + ", cpuProcessTime=" + cpuProcessTime + ", uptime=" + uptime
        + ", threadCount=" + threadCount + ", loadAvg=" + loadAvg
        + ", osName=" + osName + ", osVersion=" + osVersion + ", osArch="
        + osArch + "]";
  }

}
