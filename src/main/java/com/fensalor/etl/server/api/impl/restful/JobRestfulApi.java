package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IJobApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.job.JobKey;
import com.fensalor.etl.server.api.model.job.JobStatus;

import java.util.List;
import java.util.Map;

public class JobRestfulApi extends AbstractAETLServerApi implements IJobApi {

  public JobRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public WebResult deployJobFromRemoteRepo(String jobXML, String relRepoPath,
      String jobMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult deployJobFromLocalFile(String jobXML, String relRepoPath,
      String jobMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult deployJobFromLocalRepo(String jobName, String relRepoPath,
      String jobMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult unDeployJob(String jobName, String relRepoPath,
      String jobMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult unDeployJobFromServer(String jobName, String relRepoPath,
      String jobMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult addJobToRepo(String jobXML, String relRepoPath)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeJobFromRepo(String jobName, String relRepoPath)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult execJobFromServer(String jobName,
      Map<String, String> namedParams) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult execJobFromServer(String jobName, String jobMetaId,
      Map<String, String> namedParams) throws AETLServerApiException {
    return null;
  }

  @Override
  public JobStatus getJobStatus(String jobName, String jobInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public JobStatus getJobStatus(String jobName, String jobInstId, int startLineNr)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public Map<String, JobStatus> getJobStatusMap(String jobName, String jobMetaId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public Map<String, JobStatus> getJobStatusMap(String jobName, int startLineNr,
      String jobMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public int getJobRunningCount(String jobName, String jobMetaId)
      throws AETLServerApiException {
    return 0;
  }

  @Override
  public WebResult stopJob(String jobName, String jobInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public byte[] getJobImage(String jobName) throws AETLServerApiException {
    return null;
  }

  @Override
  public byte[] getJobImage(String jobName, String jobInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public List<ExecuteInstance> getJobInstances(String jobName)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult startExecJob(String jobName, String jobInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public List<ExecuteInstance> getJobInstances(String jobName, String jobMetaId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeJobInstsByMetaKey(String jobName, String jobMetaId) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeJobInstsByMetaKey(List<JobKey> jobMetaKeys)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeJobInstByInstKey(String jobName, String jobInstId)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeJobInstsByInstKey(List<JobKey> jobInstKeys)
      throws AETLServerApiException {
    return null;
  }
}
