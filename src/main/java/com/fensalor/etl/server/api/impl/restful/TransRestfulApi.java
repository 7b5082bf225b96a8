package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ITransApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.trans.TransKey;
import com.fensalor.etl.server.api.model.trans.TransStatus;

import java.util.List;
import java.util.Map;

public class TransRestfulApi extends AbstractAETLServerApi implements ITransApi {

  public TransRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public WebResult deployTrans(String transXML, String relRepoPath,
      String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult deployTransFromLocalRepo(String transName,
      String relRepoPath, String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult unDeployTrans(String transName, String relRepoPath,
      String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult unDeployTransFromServer(String transName,
      String relRepoPath, String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult addTransToRepo(String transXML, String relRepoPath)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeTransFromRepo(String transName, String relRepoPath)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult execTransFromServer(String transName,
      Map<String, String> namedParams) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult execTransFromServer(String transName, String transMetaId,
      Map<String, String> namedParams) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult prepareExecTrans(String transName,
      Map<String, String> namedParams) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult prepareExecTrans(String transName, String transMetaId,
      Map<String, String> namedParams) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult startExecTrans(String transName, String transInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult stopTrans(String transName, String transInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public TransStatus getTransStatus(String transName, String transInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public TransStatus getTransStatus(String transName, String transInstId,
      int startLineNr) throws AETLServerApiException {
    return null;
  }

  @Override
  public Map<String, TransStatus> getTransStatusMap(String transName,
      String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public Map<String, TransStatus> getTransStatusMap(String transName,
      int startLineNr, String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public int getTransRunningCount(String transName, String transMetaId)
      throws AETLServerApiException {
    return 0;
  }

  @Override
  public byte[] getTransImage(String transName) throws AETLServerApiException {
    return null;
  }

  @Override
  public byte[] getTransImage(String transName, String transInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public List<ExecuteInstance> getTransInstances(String transName)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult pauseTrans(String transName, String transInstId) throws AETLServerApiException {
    return null;
  }

  @Override
  public List<ExecuteInstance> getTransInstances(String transName,
      String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeTransInstsByMetaKey(String transName, String transMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeTransInstsByMetaKey(List<TransKey> transMetaKeys)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeTransInstByInstKey(String transName, String transInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeTransInstsByInstKey(List<TransKey> transInstKeys)
      throws AETLServerApiException {
    return null;
  }
}
