/*
 * Reads resources and resource-node listings from the server's repository. Each method checks the
 * resource type, builds parameters with getRepoParamMap and sends a GET to one repository
 * endpoint. getResource returns the resource text unparsed, while the node methods parse the
 * response into a list of ResourceNode. Server errors arrive as a WebResult envelope and are
 * thrown as AETLServerApiException.
 */
package com.fensalor.etl.server.api.impl.restful;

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

public class RepositoryRestfulApi extends AbstractAETLServerApi implements IRepositoryApi {

  public RepositoryRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public String getResource(String resName, String resPath, ResourceType resType,
      String version) throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(resName, "resName不能为空");
    StringUtil.checkNullObjectArg(resType, "resType不能为空");
    // DIRECTORY and UNKNOWN are refused before any request is made; every other type is sent.
    if (resType.equals(ResourceType.DIRECTORY) || resType.equals(ResourceType.UNKNOWN)) {
      throw new AETLServerApiException("Do not support ResourceType: " + resType);
    }
    String xmlResult = executeHttpGet("repository/resource",
        getRequestParams(getRepoParamMap(resName, resPath, resType, version)));
    return getResourceMetaData(xmlResult);
  }

  private String getResourceMetaData(String xmlResult) throws AETLServerApiException {
    // The body is returned as it is unless it starts with the error envelope in either format:
    // "<webresult>" for XML or "{\"webresult\"" for JSON.
    if (xmlResult.startsWith("<webresult>") || xmlResult.startsWith("{\"webresult\"")) {
      WebResult webResult = xmlResultToObject(xmlResult);
      throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
    }
    return xmlResult;
  }

  @Override
  public List<ResourceNode> getAllResourceNode(String dirPath,
      ResourceType resType, String version) throws AETLServerApiException {
    StringUtil.checkNullObjectArg(resType, "resType不能为空");
    // Only TRANSFORMATION and JOB listings are accepted.
    if (!ResourceType.TRANSFORMATION.equals(resType) && !ResourceType.JOB.equals(resType)) {
      throw new AETLServerApiException("Do not support ResourceType: " + resType);
    }
    // Differs from getResourceNodeList only in the endpoint, repository/nodes/all instead of
    // repository/nodes; no resource name is sent.
    String xmlResult = executeHttpGet("repository/nodes/all",
        getRequestParams(getRepoParamMap(null, dirPath, resType, version)));
    return getResourceNodeList(xmlResult);
  }

  @Override
  public List<ResourceNode> getResourceNodeList(String dirPath,
      ResourceType resType, String version) throws AETLServerApiException {
    StringUtil.checkNullObjectArg(resType, "resType不能为空");
    if (!ResourceType.TRANSFORMATION.equals(resType) && !ResourceType.JOB.equals(resType)) {
      throw new AETLServerApiException("Do not support ResourceType: " + resType);
    }
    String xmlResult = executeHttpGet("repository/nodes",
        getRequestParams(getRepoParamMap(null, dirPath, resType, version)));
    return getResourceNodeList(xmlResult);
  }

  @SuppressWarnings("unchecked")
  private List<ResourceNode> getResourceNodeList(String xmlResult) throws AETLServerApiException {
    Object objResult = xmlResultToObject(xmlResult);
    try {
      // A result that is not a list fails this cast and is read as the WebResult error envelope.
      return (List<ResourceNode>) objResult;
    } catch (Exception e) {
      WebResult webResult = (WebResult) objResult;
      throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
    }
  }

  @Override
  public List<ResourceNode> getResourceNodeTreePath(String resName,
      String resPath, ResourceType resType, String version)
      throws AETLServerApiException {
    StringUtil.checkEmptyStringArg(resName, "resName不能为空");
    StringUtil.checkNullObjectArg(resType, "resType不能为空");
    if (!ResourceType.TRANSFORMATION.equals(resType) && !ResourceType.JOB.equals(resType)) {
      throw new AETLServerApiException("Do not support ResourceType: " + resType);
    }
    // Sends the resource name and path to repository/nodes/path and parses the reply into the same
    // node list.
    String xmlResult = executeHttpGet("repository/nodes/path",
        getRequestParams(getRepoParamMap(resName, resPath, resType, version)));
    return getResourceNodeList(xmlResult);
  }

  private Map<String, String> getRepoParamMap(String resName, String resPath, ResourceType resType, String version) {
    // Only a non-empty name, path and version become parameters, plus the type when it is
    // non-null, sent by its enum name such as JOB.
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
