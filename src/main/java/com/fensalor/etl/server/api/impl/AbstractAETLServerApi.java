/*
 * Base class for the API clients that call the ETL server over HTTP. It builds request URLs under
 * /aetl/, sends GET, POST, PUT and DELETE through the shared SimpleHttpClient, and turns the text
 * responses into model objects with one XStream instance. Every URL carries a format flag (xml=Y
 * or json=Y) ahead of the caller's parameters. Transport IOExceptions become
 * AETLServerApiException. The constructor builds the XStream instance with an XML driver, and
 * setDataTransferFormat rebuilds it, which drops any aliases subclasses added; that is why
 * subclasses register their aliases just before parsing. Helpers also build name and
 * repository-path parameters and decode the compressed log text the server returns.
 */
package com.fensalor.etl.server.api.impl;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.DataTransferFormat;
import com.fensalor.etl.server.api.IAETLServerApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ConncetionMeta;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.Users;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.job.JobConfig;
import com.fensalor.etl.server.api.model.job.JobKey;
import com.fensalor.etl.server.api.model.job.JobStatus;
import com.fensalor.etl.server.api.model.log.StepErrorLog;
import com.fensalor.etl.server.api.model.log.TransLog;
import com.fensalor.etl.server.api.model.repository.ResourceNode;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerConfig;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetections;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerSequence;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerStatus;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerSummaryInfo;
import com.fensalor.etl.server.api.model.trans.TransConfig;
import com.fensalor.etl.server.api.model.trans.TransExecConfig;
import com.fensalor.etl.server.api.model.trans.TransKey;
import com.fensalor.etl.server.api.model.trans.TransStatus;
import com.fensalor.etl.server.api.model.trans.step.StepSniff;
import com.fensalor.etl.util.Base64Util;
import com.fensalor.etl.util.StringUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAETLServerApi implements IAETLServerApi {
  
  /**
   * Every request path starts with this prefix; for example servlet "job/status" becomes
   * "/aetl/job/status".
   */
  protected static final String CONTEXT_PATH_PREFIX = "/aetl/";
  
  protected Logger logger = LoggerFactory.getLogger(AbstractAETLServerApi.class);
  
  protected SimpleHttpClient client = null;
  /**
   * Used both to serialize request bodies and to parse responses, and shared with every subclass
   * method; it is replaced whenever the format changes, so aliases added to it later last only
   * until the next setDataTransferFormat.
   */
  protected XStream xstream = null;
  /**
   * Read by getDtfParam to choose the format flag sent with every request.
   */
  protected DataTransferFormat dtf;
  
  public AbstractAETLServerApi(SimpleHttpClient client) {
    this.client = client;
    // Starts with an XML driver; NoNameCoder writes element and attribute names as they are,
    // without XStream's usual escaping of characters such as underscores.
    initXStream(new DomDriver("UTF-8", new NoNameCoder()));
  }
  
  /*按数据传输格式的驱动创建xstream*/
  private void initXStream(HierarchicalStreamDriver driver){
    xstream = new XStream(driver);
    // Elements with no matching field are skipped, so extra fields in a server response do not
    // make parsing fail.
    xstream.ignoreUnknownElements();
    // XStream type permission: types anywhere under the model package, at any depth, may be
    // created from a response.
    xstream.allowTypesByWildcard(new String[] {"com.fensalor.etl.server.api.model.**"});
    // Must run again after every driver change, because the annotations are registered on this
    // XStream instance and not globally.
    processXStreamAnnotations();
  }
  
  /*初始化java与xml对应*/
  private void processXStreamAnnotations(){
    // Registers the annotated element names for each request and response model; WebResult is the
    // error envelope that every parser below falls back to.
    xstream.processAnnotations(WebResult.class);
    
    xstream.processAnnotations(SlaveServerStatus.class);
    xstream.processAnnotations(SlaveServerConfig.class);
    xstream.processAnnotations(SlaveServerDetections.class);
    xstream.processAnnotations(SlaveServerSequence.class);
    
    xstream.processAnnotations(ConncetionMeta.class);
    xstream.processAnnotations(JobStatus.class);
    xstream.processAnnotations(JobConfig.class);
    
    xstream.processAnnotations(TransStatus.class);
    xstream.processAnnotations(TransConfig.class);
    xstream.processAnnotations(TransExecConfig.class);
    xstream.processAnnotations(StepSniff.class);
    
    xstream.processAnnotations(Users.class);
    
    xstream.processAnnotations(StepErrorLog.class);
    xstream.processAnnotations(TransLog.class);
    
    xstream.processAnnotations(ResourceNode.class);
    
    xstream.processAnnotations(SlaveServerSummaryInfo.class);
    
    xstream.processAnnotations(ExecuteInstance.class);
    
    xstream.processAnnotations(TransKey.class);
    xstream.processAnnotations(JobKey.class);
    
  }
  
  @Override
  public void setDataTransferFormat(DataTransferFormat dtf) {
    this.dtf = dtf;
    // Rebuilds XStream: Jettison maps JSON onto XStream's XML model for JSON_DTF, and any other
    // value, null included, gets the XML driver again.
    initXStream(dtf == DataTransferFormat.JSON_DTF ? new JettisonMappedXmlDriver() : new DomDriver("UTF-8", new NoNameCoder()));
  }
  
  /**
   * 使用HttpGet方式请求Server端主程序,获取响应信息,无需提供任何请求参数
   * @param servletName
   * @return 服务端响应信息
   * @throws AETLServerApiException
   */
  protected String executeHttpGet(String servletName) throws AETLServerApiException {
    return executeHttpGet(servletName,"");
  }
  
  /**
   * 使用HttpGet方式请求Server端主程序,附带查询参数,获取响应信息
   * @param servletName  
   * @param params 必须是name=value的格式,支持多个name=value
   * @return 服务端响应信息
   * @throws AETLServerApiException
   */
  protected String executeHttpGet(String servletName,String params) throws AETLServerApiException {
    try {
      // Only IOExceptions from the transport are wrapped; unchecked exceptions pass through
      // unchanged.
      return client.executeHttpGet(getRequestURL(servletName,params));
    } catch (IOException e) {
      throw new AETLServerApiException(e);
    }
  }
  
  protected byte[] executeHttpGetBytes(String servletName) throws AETLServerApiException {
    return executeHttpGetBytes(servletName, "");
  }
  
  protected byte[] executeHttpGetBytes(String servletName, String params) throws AETLServerApiException {
    try {
      // Unlike the text variants, any Exception here is wrapped, not only IOException.
      return client.executeHttpGetBytes(getRequestURL(servletName,params));
    } catch (Exception e) {
      throw new AETLServerApiException(e);
    }
  }
  
  
  protected String executeHttpPost(String servletName, String xmlParam) throws AETLServerApiException {
    return executeHttpPost(servletName, "", xmlParam);
  }
  
  protected String executeHttpPost(String servletName, String params,String xmlParam) throws AETLServerApiException {
    try {
      // params go into the URL query string, and xmlParam is handed to the client as the request
      // content.
      return client.executeHttpPost(getRequestURL(servletName,params),xmlParam);
    } catch (IOException e) {
      throw new AETLServerApiException(e);
    }
  }
  
  protected String executeHttpPost(String servletName, Map<String,String> params) throws AETLServerApiException {
    try {
      // The map is handed to the client on its own; the URL gets only the format flag.
      return client.executeHttpPost(getRequestURL(servletName,""),params);
    } catch (IOException e) {
      throw new AETLServerApiException(e);
    }
  }
  
  protected String executeHttpPut(String servletName, Map<String,String> params) throws AETLServerApiException {
    try {
      return client.executeHttpPut(getRequestURL(servletName),params);
    } catch (IOException e) {
      throw new AETLServerApiException(e);
    }
  }

  protected String executeHttpDelete(String servletName, Map<String,String> params) throws AETLServerApiException {
    try {
      return client.executeHttpDelete(getRequestURL(servletName),params);
    } catch (IOException e) {
      throw new AETLServerApiException(e);
    }
  }
  
  /**
   * 将xml字符串转换成java对象
   * @param <T>
   * @param xmlResult
   * @return
   * @throws AETLServerApiException
   */
  @SuppressWarnings("unchecked")
  protected <T> T xmlResultToObject(String xmlResult) throws AETLServerApiException{
    try {
      // The target type comes from the call site, so a response of another type only fails where
      // the caller uses it; callers therefore check instanceof or catch the ClassCastException.
      return (T)xstream.fromXML(xmlResult);
    } catch (Exception e) {
      // Any parse failure becomes an AETLServerApiException whose message holds the raw response
      // text.
      throw new AETLServerApiException("处理响应信息失败,Server端响应信息: \n" + xmlResult);
    }
  }
  
  /**
   * 将java对象转换成xml字符串
   * @param obj
   * @return
   */
  protected String objectToXml(Object obj){
    // Uses the current driver, so the output is JSON after setDataTransferFormat(JSON_DTF).
    return xstream.toXML(obj);
  }

  protected String getRequestURL(String servletName){
    return getRequestURL(servletName, "");
  }
  
  protected String getRequestURL(String servletName,String params){
    // For servlet "job/status" with params "&name=a" in XML format, the result is
    // "/aetl/job/status/?xml=Y&name=a". The query is never empty because the format flag is always
    // there, unless encoding fails and returns "", in which case no "/?" is added.
    StringBuffer reqUrlSb = new StringBuffer();
    reqUrlSb.append(getContextPath(servletName));
    String queryString =  encodeQueryString(getQueryString(params));
    if(StringUtils.isNotEmpty(queryString)) {
      reqUrlSb.append("/?");
      reqUrlSb.append(queryString);
    }
    return reqUrlSb.toString();
  }
  
  private String getContextPath(String servletName) {
    return CONTEXT_PATH_PREFIX + servletName;
  }
  
  private String encodeQueryString(String queryString) {
    try {
      // Percent-encodes, as UTF-8, characters not allowed in a query while keeping "=" and "&" as
      // separators; for example "name=my job" becomes "name=my%20job".
      return URIUtil.encodeQuery(queryString, "UTF-8");
    } catch (URIException e) {
      logger.error(e.getMessage());
      // On failure the whole query, format flag included, is dropped and the request goes out with
      // no query string.
      return "";
    }
  }
  
  /**
   * 获取GET请求参数
   * @param params 必须是name=value的格式,支持多个name=value
   * @return
   */ 
  private String getQueryString(String params){
    // params is appended as it is, so each name=value in it must start with "&"; for example
    // "xml=Y" + "&queryLimit=10".
    return getDtfParam() + params;
  }
  
  /**
   * 获取数据传输格式参数(xml or json)
   * @return
   */
  protected String getDtfParam(){
    // Only XML_DTF yields xml=Y; every other value yields json=Y.
    return dtf == DataTransferFormat.XML_DTF ? "xml=Y" : "json=Y";
  }
  
  /**
   * 获取资源名称(转换、作业、...)请求参数
   * @param name
   * @return
   */
  protected String getNameParam(String name){
    StringBuffer paramsSb = new StringBuffer(); 
    // The leading "&" lets the result be appended straight after the format flag.
    paramsSb.append("&name=");
    paramsSb.append(name);
    return paramsSb.toString();
  }
  
  /**
   * 获取相对资源库路径(父路径)
   * @param relRepoPath
   * @return
   */
  protected String getRelRepoPathParam(String relRepoPath){
    // An empty or null path adds no parameter at all.
    if(StringUtils.isEmpty(relRepoPath)) return "";
    StringBuffer paramsSb = new StringBuffer();
    paramsSb.append("&relRepoPath=");
    paramsSb.append(relRepoPath);
    return paramsSb.toString();
  }
  
  /**
   * 组装请求参数(GET)
   * @param namedParams
   * @return
   */
  protected String getRequestParams(Map<String,String> namedParams){
    return StringUtil.getRequestParams(namedParams);
  }
  
  /**
   * 解码服务端返回的日志字符串(CDATA包装的base64压缩字符串)
   * @param encodedStr
   * @return
   */
  protected String decodeLoggingStr(String encodedStr){
    if(StringUtils.isEmpty(encodedStr)) return "";
    // 去掉CDATA包装
    String decodedStr = encodedStr.substring("<![CDATA[".length(), encodedStr.length() - "]]>".length());  
    try {
      decodedStr = Base64Util.decodeBase64ZippedString(decodedStr);
    } catch (IOException e) {
      // Decoding failures do not throw; the caller gets this message in place of the log text.
      decodedStr = "Unable to decode logging from remote server : " + e.getMessage();
    }  
    return decodedStr;
  }
}
