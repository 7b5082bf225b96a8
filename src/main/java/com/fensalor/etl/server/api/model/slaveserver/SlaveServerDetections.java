package com.fensalor.etl.server.api.model.slaveserver;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The slave servers registered with a master; each detection sits directly inside.
 */
@XStreamAlias("SlaveServerDetections")
public class SlaveServerDetections {

  @XStreamImplicit(itemFieldName = "SlaveServerDetection")
  private List<SlaveServerDetection> slaveServerDetections;

  public List<SlaveServerDetection> getSlaveServerDetections() {
    return slaveServerDetections;
  }

}
