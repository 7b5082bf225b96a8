/*
 * Client for the server's transformation endpoints: adding transformations to the repository and
 * deploying them, undeploying them, preparing, starting, pausing and stopping instances, and
 * reading their status, running counts, images and instance lists. Running a transformation takes
 * two requests. prepareExecTrans creates an instance and returns an id whose meta part and
 * instance part are joined by "&", and startExecTrans then starts that instance. Parameters are
 * built by getTransParamMap, which leaves out empty values. Commands return the server's
 * WebResult, reads throw it as AETLServerApiException, and multi-step calls stop at the first
 * ERROR result.
 */
package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ITransApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.repository.ResourceType;
import com.fensalor.etl.server.api.model.trans.TransKey;
import com.fensalor.etl.server.api.model.trans.TransStatus;
import com.fensalor.etl.util.StringUtil;
import com.fensalor.etl.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TransRestfulApi extends AbstractAETLServerApi implements ITransApi {

  public TransRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public WebResult deployTrans(String transXML, String relRepoPath,
      String transMetaId) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transXML, "参数transXML不能为空！");
    // The transformation is stored in the repository before deployment, and a rejected upload is
    // returned without deploying.
    WebResult webResult = addTransToRepo(transXML, relRepoPath);
    if ("ERROR".equals(webResult.getResult())) {
      return webResult;
    }
    // Deployment is by name, read from transformation/info/name of the same XML.
    String transName = XmlUtil.getTagValueFromXml(transXML, "transformation", "info", "name");
    return deployTransFromLocalRepo(transName, relRepoPath, transMetaId);
  }

  @Override
  public WebResult deployTransFromLocalRepo(String transName,
      String relRepoPath, String transMetaId) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    // POSTs transName to trans/deployment, plus transMetaId and relRepoPath when they are
    // non-empty.
    return xmlResultToObject(executeHttpPost("trans/deployment",
        getTransParamMap(transName, transMetaId, null, relRepoPath, null)));
  }

  @Override
  public WebResult unDeployTrans(String transName, String relRepoPath,
      String transMetaId) throws AETLServerApiException {
    // The server deployment is removed first, and the repository entry only after that succeeds.
    WebResult webResult = removeTransFromServer(transName, relRepoPath, transMetaId);
    if ("ERROR".equals(webResult.getResult())) {
      return webResult;
    }
    return removeTransFromRepo(transName, relRepoPath);
  }

  @Override
  public WebResult unDeployTransFromServer(String transName,
      String relRepoPath, String transMetaId) throws AETLServerApiException {
    return removeTransFromServer(transName, relRepoPath, transMetaId);
  }

  private WebResult removeTransFromServer(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    return xmlResultToObject(executeHttpDelete("trans/deployment",
        getTransParamMap(transName, transMetaId, null, relRepoPath, null)));
  }

  @Override
  public WebResult addTransToRepo(String transXML, String relRepoPath)
      throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transXML, "参数transXML不能为空！");
    Map<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("resType", ResourceType.TRANSFORMATION.name());
    // A null path is sent as an empty resPath rather than left out.
    paramMap.put("resPath", relRepoPath == null ? "" : relRepoPath);
    // Type and path go in the query string, and the transformation XML is the POST content.
    String xmlResult = executeHttpPost("repository/resource", getRequestParams(paramMap), transXML);
    return xmlResultToObject(xmlResult);
  }

  @Override
  public WebResult removeTransFromRepo(String transName, String relRepoPath)
      throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    Map<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("resName", transName);
    paramMap.put("resType", ResourceType.TRANSFORMATION.name());
    paramMap.put("resPath", relRepoPath == null ? "" : relRepoPath);
    return xmlResultToObject(executeHttpDelete("repository/resource", paramMap));
  }

  @Override
  public WebResult execTransFromServer(String transName,
      Map<String, String> namedParams) throws AETLServerApiException {
    return execTransFromServer(transName, null, namedParams);
  }

  @Override
  public WebResult execTransFromServer(String transName, String transMetaId,
      Map<String, String> namedParams) throws AETLServerApiException {
    WebResult webResult = prepareExecTrans(transName, transMetaId, namedParams);
    if ("ERROR".equals(webResult.getResult())) {
      return webResult;
    }
    String id = webResult.getId();
    // The prepared id must contain "&" with the instance id after it; for "m1&i7" the instance
    // started is "i7".
    String transInstId = id.split("&")[1];
    // If the start fails, the WebResult returned carries the start request's id, not the prepared
    // one.
    webResult = startExecTrans(transName, transInstId);
    if ("ERROR".equals(webResult.getResult())) {
      return webResult;
    }
    // restore the full METAID&INSTID id
    webResult.setId(id);
    return webResult;
  }

  @Override
  public WebResult prepareExecTrans(String transName,
      Map<String, String> namedParams) throws AETLServerApiException {
    return prepareExecTrans(transName, null, namedParams);
  }

  @Override
  public WebResult prepareExecTrans(String transName, String transMetaId,
      Map<String, String> namedParams) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    Map<String, String> paramMap = new HashMap<String, String>();
    // Named parameters are copied first, so the method's transName and transMetaId override any
    // named parameter with the same key.
    if (namedParams != null) {
      paramMap.putAll(namedParams);
    }
    paramMap.putAll(getTransParamMap(transName, transMetaId, null, null, null));
    return xmlResultToObject(executeHttpPost("trans/instances", paramMap));
  }

  @Override
  public WebResult startExecTrans(String transName, String transInstId)
      throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    // transInstId is not checked here; when it is empty it is left out and only transName is sent.
    return xmlResultToObject(executeHttpPut("trans/instances/start",
        getTransParamMap(transName, null, transInstId, null, null)));
  }

  @Override
  public WebResult stopTrans(String transName, String transInstId)
      throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
    return xmlResultToObject(executeHttpPut("trans/instances/stop",
        getTransParamMap(transName, null, transInstId, null, null)));
  }

  @Override
  public TransStatus getTransStatus(String transName, String transInstId)
      throws AETLServerApiException {
    // -1 means no start line, so from is omitted.
    return getTransStatus(transName, transInstId, -1);
  }

  @Override
  public TransStatus getTransStatus(String transName, String transInstId,
      int startLineNr) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
    String startLineNrStr = null;
    // For example, 200 sends from=200; any value except -1, including 0, is sent.
    if (startLineNr != -1) {
      startLineNrStr = String.valueOf(startLineNr);
    }
    String xmlResult = executeHttpGet("trans/status",
        getRequestParams(getTransParamMap(transName, null, transInstId, null, startLineNrStr)));
    return getTransStatus(xmlResultToObject(xmlResult));
  }

  private TransStatus getTransStatus(Object result) throws AETLServerApiException {
    if (result instanceof TransStatus) {
      TransStatus transStatus = (TransStatus) result;
      // Replaces the CDATA-wrapped compressed log in place with plain text, or with an error
      // message if it cannot be decoded.
      decodeTransStatusLog(transStatus);
      return transStatus;
    }
    // Any result that is not a status is the WebResult envelope, and its id goes into the
    // exception.
    WebResult webResult = (WebResult) result;
    throw new AETLServerApiException(webResult.getResult(), webResult.getMessage(), webResult.getId());
  }

  private void decodeTransStatusLog(TransStatus transStatus) {
    transStatus.setLoggingStr(decodeLoggingStr(transStatus.getLoggingStr()));
  }

  @Override
  public Map<String, TransStatus> getTransStatusMap(String transName,
      String transMetaId) throws AETLServerApiException {
    return getTransStatusMap(transName, -1, transMetaId);
  }

  @Override
  public Map<String, TransStatus> getTransStatusMap(String transName,
      int startLineNr, String transMetaId) throws AETLServerApiException {
    String startLineNrStr = null;
    if (startLineNr != -1) {
      startLineNrStr = String.valueOf(startLineNr);
    }
    // Needed so map keys parse as strings; it is registered again on each call because the shared
    // instance is rebuilt when the format changes.
    xstream.alias("key", String.class);
    return getTransStatusMap(executeHttpGet("trans/statusmap",
        getRequestParams(getTransParamMap(transName, transMetaId, null, null, startLineNrStr))));
  }

  @SuppressWarnings("unchecked")
  private Map<String, TransStatus> getTransStatusMap(String xmlResult) throws AETLServerApiException {
    Object objResult = xmlResultToObject(xmlResult);
    // Every status in the map has its log decoded before the map is returned.
    if (objResult instanceof Map<?, ?>) {
      Map<String, TransStatus> transStatusMap = (Map<String, TransStatus>) objResult;
      decodeTransStatusLog(transStatusMap);
      return transStatusMap;
    }
    WebResult webResult = (WebResult) objResult;
    throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
  }

  private void decodeTransStatusLog(Map<String, TransStatus> transStatusMap) {
    for (TransStatus transStatus : transStatusMap.values()) {
      decodeTransStatusLog(transStatus);
    }
  }

  @Override
  public int getTransRunningCount(String transName, String transMetaId)
      throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "transName不能为空");
    String xmlResult = executeHttpGet("trans/runningcount",
        getRequestParams(getTransParamMap(transName, transMetaId, null, null, null)));
    return getTransRunningCount(xmlResult);
  }

  private int getTransRunningCount(String xmlResult) throws AETLServerApiException {
    try {
      // The reply is a bare integer such as "4" with surrounding whitespace trimmed; any other
      // text is parsed as a WebResult and thrown.
      return Integer.valueOf(xmlResult.trim());
    } catch (Exception e) {
      WebResult webResult = xmlResultToObject(xmlResult);
      throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
    }
  }

  private Map<String, String> getTransParamMap(String transName, String transMetaId, String transInstId,
      String relRepoPath, String startLineNr) {
    // Empty or null values are left out, and startLineNr is sent under the key from.
    Map<String, String> paramMap = new HashMap<String, String>();
    if (StringUtils.isNotEmpty(transName))
      paramMap.put("transName", transName);
    if (StringUtils.isNotEmpty(transMetaId))
      paramMap.put("transMetaId", transMetaId);
    if (StringUtils.isNotEmpty(transInstId))
      paramMap.put("transInstId", transInstId);
    if (StringUtils.isNotEmpty(relRepoPath))
      paramMap.put("relRepoPath", relRepoPath);
    if (StringUtils.isNotEmpty(startLineNr))
      paramMap.put("from", startLineNr);
    return paramMap;
  }

  @Override
  public byte[] getTransImage(String transName) throws AETLServerApiException {
    return getTransImage(transName, null);
  }

  @Override
  public byte[] getTransImage(String transName, String transInstId)
      throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "transName不能为空");
    Map<String, String> paramMap = new HashMap<String, String>();
    // This endpoint takes id and name instead of transInstId and transName; id is put even when it
    // is null.
    paramMap.put("id", transInstId);
    paramMap.put("name", transName);
    // The raw bytes are returned with no check for an error envelope.
    return executeHttpGetBytes("trans/image", getRequestParams(paramMap));
  }

  @Override
  public List<ExecuteInstance> getTransInstances(String transName)
      throws AETLServerApiException {
    return getTransInstances(transName, null);
  }

  @Override
  public WebResult pauseTrans(String transName, String transInstId) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
    Map<String, String> paramMap = new HashMap<String, String>();
    // Uses the id and name keys, as the image endpoint does.
    paramMap.put("name", transName);
    paramMap.put("id", transInstId);
    return xmlResultToObject(executeHttpPut("trans/instances/pause", paramMap));
  }

  @Override
  public List<ExecuteInstance> getTransInstances(String transName,
      String transMetaId) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
    String xmlResult = executeHttpGet("trans/instances",
        getRequestParams(getTransParamMap(transName, transMetaId, null, null, null)));
    return getTransInstancesResult(xmlResult);
  }

  @SuppressWarnings("unchecked")
  private List<ExecuteInstance> getTransInstancesResult(String xmlResult) throws AETLServerApiException {
    Object objResult = xmlResultToObject(xmlResult);
    // A result that is not a list is read as the WebResult error envelope.
    if (objResult instanceof List<?>) {
      return (List<ExecuteInstance>) objResult;
    }
    WebResult webResult = (WebResult) objResult;
    throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
  }

  @Override
  public WebResult removeTransInstsByMetaKey(String transName, String transMetaId) throws AETLServerApiException {
    List<TransKey> transMetaKeys = new ArrayList<TransKey>();
    // One key with only the name and meta id, so no transInstId is sent.
    transMetaKeys.add(new TransKey(transName, transMetaId, null));
    return removeTransInstsByMetaKey(transMetaKeys);
  }

  @Override
  public WebResult removeTransInstsByMetaKey(List<TransKey> transMetaKeys)
      throws AETLServerApiException {
    // one DELETE per key, stopping at the first ERROR
    WebResult webResult = null;
    // An empty list sends nothing and returns null; otherwise the last response received is
    // returned.
    for (TransKey transMetaKey : transMetaKeys) {
      webResult = xmlResultToObject(executeHttpDelete("trans/instances",
          getTransParamMap(transMetaKey.getTransName(), transMetaKey.getTransMetaId(), null, null, null)));
      if ("ERROR".equals(webResult.getResult())) {
        return webResult;
      }
    }
    return webResult;
  }

  @Override
  public WebResult removeTransInstByInstKey(String transName, String transInstId)
      throws AETLServerApiException {
    // Only the instance id is required; an empty transName is left out of the parameters.
    StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
    List<TransKey> transInstKeys = new ArrayList<TransKey>();
    transInstKeys.add(new TransKey(transName, null, transInstId));
    return removeTransInstsByInstKey(transInstKeys);
  }

  @Override
  public WebResult removeTransInstsByInstKey(List<TransKey> transInstKeys)
      throws AETLServerApiException {
    WebResult webResult = null;
    // One DELETE per key, sending transInstId instead of transMetaId and stopping at the first
    // ERROR; an empty list returns null.
    for (TransKey transInstKey : transInstKeys) {
      webResult = xmlResultToObject(executeHttpDelete("trans/instances",
          getTransParamMap(transInstKey.getTransName(), null, transInstKey.getTransInstId(), null, null)));
      if ("ERROR".equals(webResult.getResult())) {
        return webResult;
      }
    }
    return webResult;
  }
}
