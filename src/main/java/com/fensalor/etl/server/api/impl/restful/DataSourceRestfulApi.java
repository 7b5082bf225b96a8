/*
 * Fetches a named database connection's metadata from the server and parses it into
 * ConncetionMeta. Before parsing, it rewrites the response so the nested attribute elements fit
 * the XStream aliases it registers on the shared instance. An error envelope from the server
 * becomes an AETLServerApiException.
 */
package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IDataSourceApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ConncetionMeta;
import com.fensalor.etl.server.api.model.WebResult;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DataSourceRestfulApi extends AbstractAETLServerApi implements IDataSourceApi {
  
  public DataSourceRestfulApi(SimpleHttpClient client){
    super(client);
  }

  @Override
  public ConncetionMeta getLogConncetionMeta() throws AETLServerApiException {
    // Uses the fixed connection name "logdb" and looks it up with no repository path.
    return getConncetionMeta("logdb", null);
  }

  @Override
  public ConncetionMeta getConncetionMeta(String connName, String relRepoPath) throws AETLServerApiException {
    if (StringUtils.isEmpty(connName)) {
      throw new IllegalArgumentException("参数connName不能为空！");
    }
    
    // These aliases are added to the shared XStream on every call and remain until the instance is
    // rebuilt.
    xstream.alias("attribute", Map.Entry.class);
    xstream.alias("code", String.class);
    xstream.alias("value", String.class);
    
    String xmlResult = executeHttpGet("datasource/connection", getNameParam(connName) + getRelRepoPathParam(relRepoPath));
    
    // Renames the inner value element:
    // "<attribute><code>k</code><attribute>v</attribute></attribute>" becomes
    // "<attribute><code>k</code><value>v</value></attribute>", so only the outer element maps to
    // Map.Entry.
    xmlResult = xmlResult.replaceAll("</code><attribute>", "</code><value>");
    xmlResult = xmlResult.replaceAll("</attribute></attribute>", "</value></attribute>");
    
    return getConncetionMeta(xmlResultToObject(xmlResult));
  }
  
  private ConncetionMeta getConncetionMeta(Object result) throws AETLServerApiException {
    if (result instanceof ConncetionMeta) {
      return (ConncetionMeta) result;
    }
    // Any result other than ConncetionMeta is read as the WebResult error envelope, and its
    // result, message and id go into the exception.
    WebResult webResult = (WebResult) result;
    throw new AETLServerApiException(webResult.getResult(), webResult.getMessage(), webResult.getId());
  }
}
