package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ILogApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.log.StepErrorLog;
import com.fensalor.etl.server.api.model.log.TransLog;

import java.util.List;

public class LogRestfulApi extends AbstractAETLServerApi implements ILogApi {

  public LogRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public List<TransLog> getTransLogs(int queryLimit) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult delTransLogs(List<Integer> ids) throws AETLServerApiException {
    return null;
  }

  @Override
  public List<StepErrorLog> getStepErrLogs(int queryLimit)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult delStepErrLogs(String startID, String endID)
      throws AETLServerApiException {
    return null;
  }
}
