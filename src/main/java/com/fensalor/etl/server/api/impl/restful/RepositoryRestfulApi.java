package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IRepositoryApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.repository.ResourceNode;
import com.fensalor.etl.server.api.model.repository.ResourceType;

import java.util.List;

public class RepositoryRestfulApi extends AbstractAETLServerApi implements IRepositoryApi {

  public RepositoryRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public String getResource(String resName, String resPath, ResourceType resType,
      String version) throws AETLServerApiException {
    return null;
  }

  @Override
  public List<ResourceNode> getAllResourceNode(String dirPath,
      ResourceType resType, String version) throws AETLServerApiException {
    return null;
  }

  @Override
  public List<ResourceNode> getResourceNodeList(String dirPath,
      ResourceType resType, String version) throws AETLServerApiException {
    return null;
  }

  @Override
  public List<ResourceNode> getResourceNodeTreePath(String resName,
      String resPath, ResourceType resType, String version)
      throws AETLServerApiException {
    return null;
  }
}
