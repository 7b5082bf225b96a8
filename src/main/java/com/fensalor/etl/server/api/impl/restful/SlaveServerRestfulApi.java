/*
 * Manages the server itself and its registered slave servers: reading summary, status and
 * configuration, updating configuration, stopping the server, and registering, listing and
 * removing slaves. Each method makes one request and parses the response through the shared
 * XStream.
 */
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
import com.fensalor.etl.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SlaveServerRestfulApi extends AbstractAETLServerApi implements ISlaveServerApi {

  public SlaveServerRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public SlaveServerSummaryInfo getSlaveServerSummaryInfo() throws AETLServerApiException {
    // Anything other than SlaveServerSummaryInfo is read as the WebResult error envelope and
    // thrown.
    Object result = xmlResultToObject(executeHttpGet("slaveserver/summary"));
    if (!(result instanceof SlaveServerSummaryInfo)) {
      WebResult webResult = (WebResult) result;
      throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
    }
    return (SlaveServerSummaryInfo) result;
  }

  @Override
  public SlaveServerStatus getSlaveServerStatus() throws AETLServerApiException {
    String xml = executeHttpGet("slaveserver/status");
    return xmlResultToObject(xml);
  }

  @Override
  public WebResult stopSlaveServer() throws AETLServerApiException {
    // An empty parameter map is posted, and the URL still carries the format flag.
    String xml = executeHttpPost("slaveserver/stop", new HashMap<String, String>());
    return xmlResultToObject(xml);
  }

  @Override
  public SlaveServerConfig getSlaveServerConfig() throws AETLServerApiException {
    String xml = executeHttpGet("slaveserver/config");
    return xmlResultToObject(xml);
  }

  @Override
  public WebResult updateSlaveServerConfig(
      SlaveServerConfig slaveServerConfig) throws AETLServerApiException {
    // The config object supplies its own parameter map for the PUT.
    String xml = executeHttpPut("slaveserver/config", slaveServerConfig.toHttpRequestParams());
    return xmlResultToObject(xml);
  }

  @Override
  public WebResult registerSlaveServer(
      SlaveServerDetection slaveServerDetection) throws AETLServerApiException {
    // The detection is serialized with the current driver, so the body is XML or JSON to match the
    // format flag.
    String xml = executeHttpPost("slaveserver/slaves", xstream.toXML(slaveServerDetection));
    return xmlResultToObject(xml);
  }

  @Override
  public WebResult removeSlaveServer(String serverName) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(serverName, "参数serverName不能为空！");
    Map<String, String> paramMap = new HashMap<String, String>();
    // The slave is identified by its name alone.
    paramMap.put("name", serverName);
    String xml = executeHttpDelete("slaveserver/slaves", paramMap);
    return xmlResultToObject(xml);
  }

  @Override
  public SlaveServerDetections getAllSlaveServers() throws AETLServerApiException {
    String xml = executeHttpGet("slaveserver/slaves");
    return xmlResultToObject(xml);
  }
}
