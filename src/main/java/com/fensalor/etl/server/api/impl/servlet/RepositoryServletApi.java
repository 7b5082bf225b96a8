/*
 * Implements repository queries over HTTP. Each public method checks its arguments and the
 * resource types it allows, packs the non-empty arguments into a parameter map, and sends that map
 * by HTTP GET to a service named after the method. Resource download returns the reply text itself
 * unless it is the server's error wrapper. The three node queries parse the reply through a shared
 * private helper that expects a list of ResourceNode and turns any other reply into an
 * AETLServerApiException.
 */
package com.fensalor.etl.server.api.impl.servlet;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IRepositoryApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.repository.ResourceNode;
import com.fensalor.etl.server.api.model.repository.ResourceType;
import com.fensalor.etl.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 通过连接AETLServlet的方式实现的 IRepositoryApi接口  			<br>
 * <br>
 * 本类严格遵循单一职责原则，只对IRepositoryApi接口的功能进行实现		<br>
 */

public class RepositoryServletApi extends AbstractAETLServerApi implements IRepositoryApi {

	public RepositoryServletApi(SimpleHttpClient httpclient) {
		super(httpclient);
	}

	/**
	 * 根据resPath，resName和resType下载指定版本的资源<br>
	 * 返回下载工程的xml格式的字符串<br>
	 */
	@Override
	public String getResource(String resName, String resPath, ResourceType resType, String version)
			throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(resName, "resName不能为空");
		StringUtil.checkNullObjectArg(resType, "resType不能为空");
		// Directories and unknown types cannot be downloaded; every other ResourceType is passed
		// on to the server.
		if (resType.equals(ResourceType.DIRECTORY) || resType.equals(ResourceType.UNKNOWN)) {
			throw new AETLServerApiException("Do not support ResourceType: " + resType);
		}
		String xmlResult = executeHttpGet("getResourceMetaData",
				getRequestParams(getRepoParamMap(resName, resPath, resType, version)));
		return getResourceMetaData(xmlResult);
	}

	private String getResourceMetaData(String xmlResult) throws AETLServerApiException {
		// The resource comes back as raw XML. Only a reply that starts exactly with "<webresult>",
		// or with {"webresult" in JSON, is parsed, as the server's error wrapper, and rethrown;
		// anything else is returned unparsed.
		if (xmlResult.startsWith("<webresult>") || xmlResult.startsWith("{\"webresult\"")) {
			WebResult webResult = xmlResultToObject(xmlResult);
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		} else {
			return xmlResult;
		}
	}

	/**
	 * 查询所有转换或者作业的名称及所在的目录
	 */
	@Override
	public List<ResourceNode> getAllResourceNode(String dirPath, ResourceType resType, String version)
			throws AETLServerApiException {
		StringUtil.checkNullObjectArg(resType, "resType不能为空");
		// Only transformations and jobs can be listed; any other type is rejected before a request
		// is sent.
		if (!ResourceType.TRANSFORMATION.equals(resType) && !ResourceType.JOB.equals(resType)) {
			throw new AETLServerApiException("Do not support ResourceType: " + resType);
		}
		String xmlResult = executeHttpGet("getAllResourceNode",
				getRequestParams(getRepoParamMap(null, dirPath, resType, version)));
		return getResourceNodeList(xmlResult);
	}

	/**
	 * 根据dirPath和resType查询转换或者作业的名称
	 */
	@Override
	public List<ResourceNode> getResourceNodeList(String dirPath, ResourceType resType, String version)
			throws AETLServerApiException {
		StringUtil.checkNullObjectArg(resType, "resType不能为空");
		if (!ResourceType.TRANSFORMATION.equals(resType) && !ResourceType.JOB.equals(resType)) {
			throw new AETLServerApiException("Do not support ResourceType: " + resType);
		}
		// Same parameters and checks as getAllResourceNode; only the service name differs, and the
		// reply goes through the same list parser.
		String xmlResult = executeHttpGet("getResourceNodeList",
				getRequestParams(getRepoParamMap(null, dirPath, resType, version)));
		return getResourceNodeList(xmlResult);
	}

	private List<ResourceNode> getResourceNodeList(String xmlResult) throws AETLServerApiException {
		Object objResult = xmlResultToObject(xmlResult);
		try {
			// The reply counts as a result when it is any List, or null, because the element type
			// is not checked at run time; any other object is read as a WebResult and rethrown
			// with its result code and message.
			return (List<ResourceNode>) objResult;
		} catch (Exception e) {
			WebResult webResult = (WebResult) objResult;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		}
	}

	/**
	 * 根据resPath，resName和resType 查询该工程的路径（节点树的节点名称）<br>
	 */

	@Override
	public List<ResourceNode> getResourceNodeTreePath(String resName, String resPath, ResourceType resType,
			String version) throws AETLServerApiException {
		// Unlike the listing methods, this lookup needs the resource name as well as its path.
		StringUtil.checkEmptyStringArg(resName, "resName不能为空");
		StringUtil.checkNullObjectArg(resType, "resType不能为空");
		if (!ResourceType.TRANSFORMATION.equals(resType) && !ResourceType.JOB.equals(resType)) {
			throw new AETLServerApiException("Do not support ResourceType: " + resType);
		}
		String xmlResult = executeHttpGet("getResourceNodeTreePath",
				getRequestParams(getRepoParamMap(resName, resPath, resType, version)));
		return getResourceNodeList(xmlResult);
	}

	/**
	 * 获取资源库请求参数Map<br>
	 */
	private Map<String, String> getRepoParamMap(String resName, String resPath, ResourceType resType, String version) {
		// Adds only the arguments that are non-null and non-empty, so omitted values are left out
		// of the request rather than sent blank. For example, resName "load", resPath "" and type
		// JOB give {resName=load, resType=JOB}, with the type sent by its enum constant name.
		Map<String, String> paramMap = new HashMap<String, String>();
		if (StringUtils.isNotEmpty(resName)) {
			paramMap.put("resName", resName);
		}
		if (StringUtils.isNotEmpty(resPath)) {
			paramMap.put("resPath", resPath);
		}
		if (resType != null) {
			paramMap.put("resType", resType.name());
		}
		if (StringUtils.isNotEmpty(version)) {
			paramMap.put("version", version);
		}
		return paramMap;
	}
}
