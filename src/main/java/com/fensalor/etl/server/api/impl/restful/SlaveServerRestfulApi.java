package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ISlaveServerApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerConfig;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetection;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetections;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerStatus;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerSummaryInfo;

public class SlaveServerRestfulApi extends AbstractAETLServerApi implements ISlaveServerApi {

  public SlaveServerRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public SlaveServerSummaryInfo getSlaveServerSummaryInfo() throws AETLServerApiException {
    return null;
  }

  @Override
  public SlaveServerStatus getSlaveServerStatus() throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult stopSlaveServer() throws AETLServerApiException {
    return null;
  }

  @Override
  public SlaveServerConfig getSlaveServerConfig() throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult updateSlaveServerConfig(
      SlaveServerConfig slaveServerConfig) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult registerSlaveServer(
      SlaveServerDetection slaveServerDetection) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeSlaveServer(String serverName) throws AETLServerApiException {
    return null;
  }

  @Override
  public SlaveServerDetections getAllSlaveServers() throws AETLServerApiException {
    return null;
  }
}
