/*
 * Turns transformation operations into HTTP calls against a remote ETL server and turns the XML
 * replies back into objects. Most public methods check their required arguments and build a query
 * string, either through getTransParamMap or a small ad hoc map. They then call the inherited
 * executeHttpGet, executeHttpPost or executeHttpGetBytes and decode the reply with
 * xmlResultToObject. Compound operations chain calls and stop at the first reply whose result is
 * "ERROR": deploy adds to the repository then deploys, undeploy removes from the server then the
 * repository, and execution prepares an instance then starts it. Queries expecting a list, map,
 * status or count throw AETLServerApiException when the server answers with a WebResult instead.
 */
package com.fensalor.etl.server.api.impl.servlet;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ITransApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.repository.ResourceType;
import com.fensalor.etl.server.api.model.trans.TransExecConfig;
import com.fensalor.etl.server.api.model.trans.TransKey;
import com.fensalor.etl.server.api.model.trans.TransStatus;
import com.fensalor.etl.util.StringUtil;
import com.fensalor.etl.util.XmlHandler;
import com.fensalor.etl.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * 转换的远程接口
 */
public class TransServletApi extends AbstractAETLServerApi implements ITransApi {
	
	/**
	 * Replaces the inherited logger field with one named after this class, so log output from
	 * these calls is attributed here.
	 */
	public TransServletApi(SimpleHttpClient httpClient) {
		super(httpClient);
		this.logger = LoggerFactory.getLogger(TransServletApi.class);
	}

	@Override
	public WebResult deployTrans(String transXML, String relRepoPath, String transMetaId) throws AETLServerApiException {
		// The argument is checked before any network call; the XML is stored in the repository
		// first, and deployment is attempted only if that step did not answer "ERROR".
		StringUtil.checkEmptyStringArg(transXML, "参数transXML不能为空！");
		WebResult webResult = addTransToRepo(transXML, relRepoPath);
		if("ERROR".equals(webResult.getResult())) {
			return webResult;
		}
		// The deployment name is read from the transformation/info/name element of the uploaded
		// XML rather than taken from the caller, so it matches the document just stored.
		String transName = XmlUtil.getTagValueFromXml(transXML, "transformation", "info", "name");
		return deployTransFromLocalRepo(transName, relRepoPath, transMetaId);
	}

	@Override
	public WebResult deployTransFromLocalRepo(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		//不导转换文件
		return deployTransToServer("", transName, relRepoPath, transMetaId);
	}
	
	/**
	 * Posts to "deployTrans" with name, meta id and repository path as query parameters and
	 * transXML as the body; the only caller in this class passes an empty body.
	 */
	private WebResult deployTransToServer(String transXML, String transName, String relRepoPath, String transMetaId) throws AETLServerApiException {
		return xmlResultToObject(executeHttpPost("deployTrans", 
				getRequestParams(getTransParamMap(transName, transMetaId, null, relRepoPath, null)), transXML));
	}

	/** 转换的配置，这里目前写的是固定的 */
	@SuppressWarnings("unused")
	private String getTransConfigXML(String transXML) {
		// Wraps the XML by inserting an opening transformation_configuration tag before the first
		// "<transformation>" and appending the serialized default TransExecConfig and the closing
		// tag; if "<transformation>" is absent, indexOf gives -1 and insert throws
		// StringIndexOutOfBoundsException.
		StringBuffer transConfigSb = new StringBuffer();
		transConfigSb.append(transXML);
		//在最外部的tag前面加入一个功能标签
		transConfigSb.insert(transXML.indexOf("<transformation>"), 
				XmlHandler.openTag("transformation_configuration"));
		transConfigSb.append(xstream.toXML(new TransExecConfig()));
		transConfigSb.append(XmlHandler.closeTag("transformation_configuration"));
		return transConfigSb.toString();
	}
	
	@Override
	public WebResult unDeployTrans(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException {
		// Server-side undeploy runs first, and the repository copy is removed only when that call
		// did not return "ERROR", so a failed undeploy leaves the repository entry in place.
		WebResult webResult = removeTransFromServer(transName, relRepoPath, transMetaId);
		if("ERROR".equals(webResult.getResult())) {
			return webResult;
		}
		return removeTransFromRepo(transName, relRepoPath);
	}

	@Override
	public WebResult unDeployTransFromServer(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException {
		// Only the server side is undeployed; the repository copy is kept.
		return removeTransFromServer(transName, relRepoPath, transMetaId);
	}

	/**
	 * @param transXML 不能为空
	 * @param relRepoPath 可以为空
	 */
	@Override
	public WebResult addTransToRepo(String transXML, String relRepoPath) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transXML, "参数transXML不能为空！");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("resType", ResourceType.TRANSFORMATION.name());
		// A null path is sent as an empty string, so resPath is always present in the query,
		// unlike getTransParamMap, which drops empty values.
		paramMap.put("resPath", relRepoPath == null ? "" : relRepoPath);
		// The transformation XML travels as the POST body, tagged with resource type
		// TRANSFORMATION.
		String xmlResult = executeHttpPost("addResourceToRepo", getRequestParams(paramMap), transXML);
		return xmlResultToObject(xmlResult);
	}
	
	private WebResult removeTransFromServer(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		return xmlResultToObject(executeHttpGet("undeployTrans", 
				getRequestParams(getTransParamMap(transName, transMetaId, null, relRepoPath, null))));
	}
	
	@Override
	public WebResult removeTransFromRepo(String transName, String relRepoPath) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("resName", transName);
		paramMap.put("resType", ResourceType.TRANSFORMATION.name());
		paramMap.put("resPath", relRepoPath == null ? "" : relRepoPath);
		// Removal is keyed by name, type and path, with a null path again sent as an empty string.
		return xmlResultToObject(executeHttpGet("removeResourceFromRepo", getRequestParams(paramMap)));
	}

	/**
	 * 执行转换
	 * @param transName 转换名称
	 * @param namedParams 执行转换的命名参数
	 */
	@Override
	public WebResult execTransFromServer(String transName, Map<String, String> namedParams) throws AETLServerApiException {
		return execTransFromServer(transName, null, namedParams);
	}

	@Override
	public WebResult execTransFromServer(String transName, String transMetaId, Map<String, String> namedParams) throws AETLServerApiException {
		WebResult webResult = prepareExecTrans(transName, transMetaId, namedParams);
		if("ERROR".equals(webResult.getResult())) {
			return webResult;
		}
		// The prepare reply's full id is kept so it can be put back on the start reply, which
		// would otherwise carry the start call's own id.
		String id = webResult.getId();
		// The id is expected to hold two parts joined by "&", the second being the instance id;
		// for example "X&42" starts instance "42", and an id without "&" throws
		// ArrayIndexOutOfBoundsException.
		String transInstId = id.split("&")[1];
		webResult = startExecTrans(transName, transInstId);
		if("ERROR".equals(webResult.getResult())) {
			return webResult;
		}
		//恢复ID
		webResult.setId(id);
		return webResult;
	}

	@Override
	public WebResult prepareExecTrans(String transName, Map<String, String> namedParams) throws AETLServerApiException {
		return prepareExecTrans(transName, null, namedParams);
	}

	@Override
	public WebResult prepareExecTrans(String transName, String transMetaId, Map<String, String> namedParams) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		// The caller's named parameters are appended after the fixed transformation parameters in
		// the same GET query.
		String params = getRequestParams(getTransParamMap(transName, transMetaId, null, null, null)) 
				+ getRequestParams(namedParams);
		return xmlResultToObject(
				executeHttpGet("prepareExecTrans", params));
	}

	@Override
	public WebResult startExecTrans(String transName, String transInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		// Only the name is required; an empty transInstId is simply left out of the query by
		// getTransParamMap.
		return xmlResultToObject(
				executeHttpGet("startExecTrans", 
						getRequestParams(getTransParamMap(transName, null, transInstId, null, null))));
	}

	@Override
	public WebResult stopTrans(String transName, String transInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
		return xmlResultToObject(
				executeHttpGet("stopExecTrans", 
						getRequestParams(getTransParamMap(transName, null, transInstId, null, null))));
	}

	@Override
	public WebResult pauseTrans(String transName, String transInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
		// Pausing uses the keys "name" and "id" instead of the transName/transInstId keys the
		// other execution calls send.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("name", transName);
		paramMap.put("id", transInstId);
		return xmlResultToObject(
				executeHttpGet("pauseTrans", getRequestParams(paramMap)));
	}

	@Override
	public List<ExecuteInstance> getTransInstances(String transName) throws AETLServerApiException {
		return getTransInstances(transName, null);
	}
	
	@Override
	public List<ExecuteInstance> getTransInstances(String transName, String transMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		String xmlResult = executeHttpGet("getTransInstance",
				getRequestParams(getTransParamMap(transName, transMetaId, null, null, null)));
		return getTransInstancesResult(xmlResult);
	}

	@SuppressWarnings("unchecked")
	private List<ExecuteInstance> getTransInstancesResult(String xmlResult) throws AETLServerApiException {
		// A List reply means success; any other reply is cast to WebResult and its result and
		// message become the thrown exception.
		Object objResult = xmlResultToObject(xmlResult);
		if(objResult instanceof List<?>) {
			return (List<ExecuteInstance>) objResult;
		}
		WebResult webResult = (WebResult) objResult;
		throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
	}

	@Override
	public WebResult removeTransInstsByMetaKey(String transName, String transMetaId) throws AETLServerApiException {
		List<TransKey> transMetaKeys = new ArrayList<TransKey>();
		// Wraps a single name/meta-id key, with no instance id, and delegates to the list form;
		// neither value is checked for emptiness.
		transMetaKeys.add(new TransKey(transName, transMetaId, null));
		return removeTransInstsByMetaKey(transMetaKeys);
	}
	
	@Override
	public WebResult removeTransInstsByMetaKey(List<TransKey> transMetaKeys) throws AETLServerApiException {
		// The query string is empty; the serialized key list is the whole request body.
		return xmlResultToObject(
				executeHttpPost("removeTransInstsByMetaKey", "", objectToXml(transMetaKeys)));
	}

	@Override
	public WebResult removeTransInstByInstKey(String transName, String transInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
		List<TransKey> transInstKeys = new ArrayList<TransKey>();
		// Builds a key with only name and instance id, so removal targets that one instance.
		transInstKeys.add(new TransKey(transName, null, transInstId));
		return removeTransInstsByInstKey(transInstKeys);
	}

	@Override
	public WebResult removeTransInstsByInstKey(List<TransKey> transInstKeys) throws AETLServerApiException {
		return xmlResultToObject(executeHttpPost("removeTransInstsByInstKey", "",
				objectToXml(transInstKeys)));
	}
	
	@Override
	public TransStatus getTransStatus(String transName, String transInstId) throws AETLServerApiException {
		return getTransStatus(transName, transInstId, -1);
	}

	
	/**
	 * @param startLineNr -1表示从最开始拿日志
	 */
	@Override
	public TransStatus getTransStatus(String transName, String transInstId, int startLineNr) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "参数transName不能为空！");
		StringUtil.checkEmptyStringArg(transInstId, "参数transInstId不能为空！");
		// The -1 sentinel becomes null so getTransParamMap omits "from" and the whole log is
		// requested; for example 120 sends from=120, while other negative values are sent as they
		// are.
		String startLineNrStr = null;
		if(startLineNr != -1) {
			startLineNrStr = String.valueOf(startLineNr);
		}
		String xmlResult = executeHttpGet("transInstStatus", 
				getRequestParams(getTransParamMap(transName, null, transInstId, null, startLineNrStr)));
		return getTransStatus(xmlResultToObject(xmlResult));
	}
	
	private TransStatus getTransStatus(Object result) throws AETLServerApiException {
		// On success the log text is decoded in place before return; on failure the exception also
		// carries the reply's id, unlike the other error paths in this class.
		if(result instanceof TransStatus) {
			TransStatus transStatus = (TransStatus) result;
			decodeTransStatusLog(transStatus);
			return transStatus;
		}
		WebResult webResult = (WebResult) result;
		throw new AETLServerApiException(webResult.getResult(), webResult.getMessage(), webResult.getId());
	}
	
	private void decodeTransStatusLog(TransStatus transStatus) {
		// Overwrites the logging string on the same object with its decoded form.
		transStatus.setLoggingStr(decodeLoggingStr(transStatus.getLoggingStr()));
	}

	@Override
	public Map<String, TransStatus> getTransStatusMap(String transName, String transMetaId) throws AETLServerApiException {
		// Note the argument order: the line number comes before the meta id in the delegate.
		return getTransStatusMap(transName, -1, transMetaId);
	}

	/**
	 * @param startLineNr -1表示从最开始拿日志
	 */
	@Override
	public Map<String, TransStatus> getTransStatusMap(String transName, int startLineNr, String transMetaId) throws AETLServerApiException {
		// Unlike the single-status call, no argument is checked here, so an empty name is just
		// left out of the query.
		String startLineNrStr = null;
		if(startLineNr != -1) {
			startLineNrStr = String.valueOf(startLineNr);
		}
		// Registers the alias on the shared xstream instance on each call so that "key" elements
		// in the map reply deserialize as strings; the alias stays in effect for later parsing by
		// this object.
		xstream.alias("key", String.class); 
		return getTransStatusMap(executeHttpGet("transStatusMap",
				getRequestParams(getTransParamMap(transName, transMetaId, null, null, startLineNrStr))));
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, TransStatus> getTransStatusMap(String xmlResult) throws AETLServerApiException {
		Object objResult = xmlResultToObject(xmlResult);
		if(objResult instanceof Map<?,?>) {
			Map<String, TransStatus> transStatusMap = (Map<String, TransStatus>) objResult;
			// Every status in the map has its log decoded in place before the map is returned.
			decodeTransStatusLog(transStatusMap);
			return transStatusMap;
		}
		WebResult webResult = (WebResult) objResult;
		throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
	}
	
	private void decodeTransStatusLog(Map<String, TransStatus> transStatusMap) {
		for(TransStatus transStatus: transStatusMap.values()) {
			decodeTransStatusLog(transStatus);
		}
	}

	@Override
	public int getTransRunningCount(String transName, String transMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(transName, "transName不能为空");
		// The endpoint answers with bare number text on success, not XML.
		String xmlResult = executeHttpGet("transRunningCount", 
				getRequestParams(getTransParamMap(transName, transMetaId, null, null, null)));
		return getTransRunningCount(xmlResult);
	}
	
	private int getTransRunningCount(String xmlResult) throws AETLServerApiException {
		try {
			// Trimming lets replies with surrounding whitespace parse, for example " 3\n" gives 3;
			// anything non-numeric falls through to being read as an XML WebResult error.
			return Integer.valueOf(xmlResult.trim());
		} catch (Exception e) {
			WebResult webResult = xmlResultToObject(xmlResult);
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		}
	}
	
	private Map<String, String> getTransParamMap(String transName, String transMetaId, String transInstId,
			String relRepoPath, String startLineNr) {
		// Null or empty values are omitted entirely, and the start line is sent under the key
		// "from".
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
	public byte[] getTransImage(String transName) throws AETLServerApiException{
		return getTransImage(transName, null);
	}

	@Override
	public byte[] getTransImage(String transName, String transInstId) throws AETLServerApiException{
		StringUtil.checkEmptyStringArg(transName, "transName不能为空");
		Map<String, String> paramMap = new HashMap<String, String>();
		// The instance id is optional here; the one-argument form passes null. The reply is
		// returned as raw bytes, not parsed.
		paramMap.put("id", transInstId);
		paramMap.put("name", transName);
		return executeHttpGetBytes("transImage", getRequestParams(paramMap));
	}
}
