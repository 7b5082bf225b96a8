/*
 * Reads and deletes transformation logs and step error logs on the server. Reads return parsed
 * model lists, and deletions return the server's WebResult.
 */
package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ILogApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.log.StepErrorLog;
import com.fensalor.etl.server.api.model.log.TransLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LogRestfulApi extends AbstractAETLServerApi implements ILogApi {

  public LogRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public List<TransLog> getTransLogs(int queryLimit) throws AETLServerApiException {
    // queryLimit is appended after the format flag; for example, 50 gives the query
    // "xml=Y&queryLimit=50" in XML format.
    String xmlResult = executeHttpGet("logs/trans", "&queryLimit=" + queryLimit);
    return getTransLogs(xmlResultToObject(xmlResult));
  }

  @SuppressWarnings("unchecked")
  private List<TransLog> getTransLogs(Object result) throws AETLServerApiException {
    try {
      // A response that is not a List fails this cast and is then read as the WebResult error
      // envelope.
      return (List<TransLog>) result;
    } catch (Exception e) {
      WebResult webResult = (WebResult) result;
      throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
    }
  }

  @Override
  public WebResult delTransLogs(List<Integer> ids) throws AETLServerApiException {
    if (ids == null || ids.isEmpty()) {
      throw new IllegalArgumentException("参数ids不能为空！");
    }
    Map<String, String> paramMap = new HashMap<String, String>();
    // The list [3, 7, 12] prints as "[3, 7, 12]" and is sent as "3,7,12".
    paramMap.put("ids", ids.toString().replace("[", "").replace("]", "").replace(" ", ""));
    return xmlResultToObject(executeHttpDelete("logs/trans", paramMap));
  }

  @Override
  public List<StepErrorLog> getStepErrLogs(int queryLimit)
      throws AETLServerApiException {
    String xmlResult = executeHttpGet("logs/steperror", "&queryLimit=" + queryLimit);
    return getStepErrLogs(xmlResultToObject(xmlResult));
  }

  @Override
  public WebResult delStepErrLogs(String startID, String endID)
      throws AETLServerApiException {
    if (StringUtils.isEmpty(startID)) {
      throw new IllegalArgumentException("参数startID不能为空！");
    }
    Map<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("startID", startID);
    // endID is not checked and may be null; only startID is required.
    paramMap.put("endID", endID);
    return xmlResultToObject(executeHttpDelete("logs/steperror", paramMap));
  }

  @SuppressWarnings("unchecked")
  private List<StepErrorLog> getStepErrLogs(Object result) throws AETLServerApiException {
    try {
      // Same fallback: a response that is not a list fails the cast, is read as a WebResult and
      // thrown.
      return (List<StepErrorLog>) result;
    } catch (Exception e) {
      WebResult webResult = (WebResult) result;
      throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
    }
  }
}
