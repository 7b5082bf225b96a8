/*
 * Records whether one slave server was last seen active and when it last went active or inactive,
 * serialized by XStream under "SlaveServerDetection".
 */
package com.fensalor.etl.server.api.model.slaveserver;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

@XStreamAlias("SlaveServerDetection")
public class SlaveServerDetection {

  @XStreamAlias("slaveserver")
  private SlaveServer slaveServer;

  private boolean active;

  @XStreamAlias("last_active_date")
  private Date lastActiveDate;

  @XStreamAlias("last_inactive_date")
  private Date lastInactiveDate;

  /**
   * A new detection starts active, stamped with the current time, with no inactive date yet.
   */
  public SlaveServerDetection(SlaveServer slaveServer) {
    this.slaveServer = slaveServer;
    this.active = true;
    this.lastActiveDate = new Date();
    this.lastInactiveDate = null;
  }

  public SlaveServer getSlaveServer() {
    return slaveServer;
  }

  public void setSlaveServer(SlaveServer slaveServer) {
    this.slaveServer = slaveServer;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * Nothing here updates the dates when the flag changes, so callers must set flag and dates
   * together.
   */
  public void setActive(boolean active) {
    this.active = active;
  }

  public Date getLastActiveDate() {
    return lastActiveDate;
  }

  public void setLastActiveDate(Date lastActiveDate) {
    this.lastActiveDate = lastActiveDate;
  }

  public Date getLastInactiveDate() {
    return lastInactiveDate;
  }

  public void setLastInactiveDate(Date lastInactiveDate) {
    this.lastInactiveDate = lastInactiveDate;
  }

}
