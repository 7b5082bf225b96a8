/*
 * Drives a remote job server over HTTP, calling named actions such as deployJob, startExecJob and
 * jobInstStatus. Query parameters are built by getJobParamMap, or by hand-filled maps, and passed
 * through getRequestParams. Replies are parsed by xmlResultToObject into either a WebResult or a
 * typed object. Deploying from a local file first uploads every file-referenced job or
 * transformation into the server repository and points the job XML at those copies. It then
 * uploads the job itself and deploys it by name. Undeploying removes the job from the server first
 * and then from the repository. Some calls register aliases on the shared inherited xstream before
 * parsing.
 */
package com.fensalor.etl.server.api.impl.servlet;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IJobApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.helper.RefResourceHelper;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.RefResourceInfo;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.job.JobExecConfig;
import com.fensalor.etl.server.api.model.job.JobKey;
import com.fensalor.etl.server.api.model.job.JobStatus;
import com.fensalor.etl.server.api.model.repository.ResourceType;
import com.fensalor.etl.util.StringUtil;
import com.fensalor.etl.util.XmlHandler;
import com.fensalor.etl.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 基于注册Servlet方式的作业接口实现
 */
@SuppressWarnings("unchecked")
public class JobServletApi extends AbstractAETLServerApi implements IJobApi {

	public JobServletApi(SimpleHttpClient httpClient) {
		super(httpClient);
	}

	/**
	 * Every call throws. Remote repository deployment is not offered, so callers must use
	 * deployJobFromLocalFile or deployJobFromLocalRepo.
	 */
	public WebResult deployJobFromRemoteRepo(String jobXML, String relRepoPath, String jobMetaId) throws AETLServerApiException {
		throw new AETLServerApiException("暂不支持从远程资源库部署作业");
	}
	
	/**
	 * The steps run in a fixed order. Referenced files are uploaded first, so that the job XML
	 * names repository copies before the job itself is stored. An ERROR from storing the job is
	 * returned without deploying. Otherwise the job is deployed under the name read from its
	 * job/name tag.
	 */
	public WebResult deployJobFromLocalFile(String jobXML, String relRepoPath, String jobMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobXML, "参数jobXML不能为空！");
		String jobName = XmlUtil.getTagValueFromXml(jobXML, "job", "name");
		
		jobXML = processRefTransOrJob(jobXML, jobName, relRepoPath);
		
		WebResult webResult = addJobToRepo(jobXML, relRepoPath);
		if ("ERROR".equals(webResult.getResult())) {
			return webResult;
		}
		
		return deployJobFromLocalRepo(jobName, relRepoPath, jobMetaId);
	}
	
	/**
	 * Runs in two passes. The first pass checks that every FILE reference exists and throws on the
	 * first missing one, before anything is uploaded. The second pass uploads each file and
	 * rewrites its RefResourceInfo as a REPO reference, using the uploaded name and relRepoPath.
	 * The two lists are parallel by index, and only the changed references are passed to
	 * changeJobRefResourceInfo.
	 */
	private String processRefTransOrJob(String jobXML, String jobName,
			String relRepoPath) throws AETLServerApiException {
		List<RefResourceInfo> refInfoList = RefResourceHelper.resolveJobRefResourceInfo(jobXML);
		List<RefResourceInfo> refInfoListToChange = new ArrayList<RefResourceInfo>();
		
		List<File> refFileList = new ArrayList<File>();
		for(RefResourceInfo refInfo : refInfoList) {
			if(refInfo.getRefType().equals(RefResourceInfo.RefType.FILE)) {
				File refFile = new File(refInfo.getResPath());
				if(!refFile.exists()) {
					throw new AETLServerApiException("作业 \"" + jobName + "\" 引用的资源文件 \"" + refInfo.getResPath() + "\" 不存在！");
				}
				refFileList.add(refFile);
				refInfoListToChange.add(refInfo);
			}
		}
		
		for(int i = 0; i < refFileList.size(); i++) {
			File refFile = refFileList.get(i);
			RefResourceInfo refInfo = refInfoListToChange.get(i);
			
			String resName = addRefTransOrJobToLocalRepo(refFile, relRepoPath, refInfo, jobName);
			refInfo.setRefType(RefResourceInfo.RefType.REPO);
			refInfo.setResName(resName);
			refInfo.setResPath(relRepoPath);
			
		}
		
		return RefResourceHelper.changeJobRefResourceInfo(jobXML, refInfoListToChange);
	}

	/**
	 * Reads the referenced file as UTF-8. An entry of type JOB is named from job/name and stored
	 * as a job. Every other entry type is treated as a transformation named from
	 * transformation/info/name. An ERROR reply becomes an exception naming the parent job, and
	 * files already uploaded in the loop are not removed here.
	 */
	private String addRefTransOrJobToLocalRepo(File refFile, String relRepoPath, RefResourceInfo refInfo,
			String jobName) throws AETLServerApiException {
		String metaXml = null;
		try {
			metaXml = FileUtils.readFileToString(refFile, "UTF-8");
		} catch (IOException e) {
			throw new AETLServerApiException("读取作业 \"" + jobName + "\" 引用的资源文件 \"" + refInfo.getResPath() + "\" 出错.", e);
		}
		String resName;
		WebResult webResult = null;
		if(refInfo.getEntryType().equals(RefResourceInfo.EntryType.JOB)) {
			resName = XmlUtil.getTagValueFromXml(metaXml, "job", "name");
			webResult = addJobToRepo(metaXml, relRepoPath);
		} else {
			resName = XmlUtil.getTagValueFromXml(metaXml, "transformation", "info", "name");
			webResult = addResourceToRepo(metaXml, relRepoPath, ResourceType.TRANSFORMATION.name());
		} 
		
		if ("ERROR".equals(webResult.getResult())) {
			throw new AETLServerApiException("将作业 \"" + jobName + "\" 引用的元数据 \"" + resName + "\" 添加到Server本地资源库时失败, " +
				"异常信息: " + webResult.getMessage());
		}
		
		return resName;
	}

	/**
	 * Sends an empty XML body, so the server deploys the job already stored in its repository
	 * under this name.
	 */
	public WebResult deployJobFromLocalRepo(String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");
		
		return deployJobToServer("", jobName, relRepoPath, jobMetaId);
	}

	private String getJobConfigXML(String jobXML) {
		StringBuffer jobConfigSb = new StringBuffer();
		jobConfigSb.append(jobXML);
		jobConfigSb.insert(jobXML.indexOf("<job>"), XmlHandler.openTag("job_configuration")) ;
		jobConfigSb.append(xstream.toXML(new JobExecConfig()));
		jobConfigSb.append(XmlHandler.closeTag("job_configuration"));
		return jobConfigSb.toString();
	}
	
	/**
	 * The name, meta id and repository path go in the query string, and jobXml is sent as the POST
	 * body.
	 */
	private WebResult deployJobToServer(String jobXml, String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException {
		return xmlResultToObject(
				executeHttpPost("deployJob", getRequestParams(getJobParamMap(jobName, jobMetaId, null, relRepoPath, null)), jobXml));
	}
	
	/**
	 * If server removal returns ERROR, the repository copy is kept and that result is returned.
	 * Otherwise the repository removal's result is returned, and the server's result is dropped.
	 */
	public WebResult unDeployJob(String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException {
		WebResult webResult = removeJobFromServer(jobName, relRepoPath, jobMetaId);
		if ("ERROR".equals(webResult.getResult())) {
			return webResult;
		}
		
		return removeJobFromRepo(jobName, relRepoPath);
	}

	/**
	 * Leaves the job's copy in the repository untouched.
	 */
	public WebResult unDeployJobFromServer(String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException {
		return removeJobFromServer(jobName, relRepoPath, jobMetaId);
	}
	
	private WebResult removeJobFromServer(String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");
		
		return xmlResultToObject(
				executeHttpGet("undeployJob", getRequestParams(getJobParamMap(jobName, jobMetaId, null, relRepoPath, null))));
	}

	public WebResult addJobToRepo(String jobXML, String relRepoPath) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobXML, "参数jobXML不能为空！");

		return addResourceToRepo(jobXML, relRepoPath, ResourceType.JOB.name());
	}

	/**
	 * A null relRepoPath is sent as an empty resPath instead of being omitted, unlike in
	 * getJobParamMap.
	 */
	private WebResult addResourceToRepo(String metaXML, String relRepoPath, String resType) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(metaXML, "参数metaXML不能为空！");
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("resType", resType);
		paramMap.put("resPath", (relRepoPath == null)? "" : relRepoPath);
		
		String xmlResult = executeHttpPost("addResourceToRepo", getRequestParams(paramMap), metaXML);

		return xmlResultToObject(xmlResult);
	}

	/**
	 * Removes the job by name and type from the given repository path, where null means an empty
	 * path.
	 */
	public WebResult removeJobFromRepo(String jobName, String relRepoPath) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("resName", jobName);
		paramMap.put("resType", ResourceType.JOB.name());
		paramMap.put("resPath", (relRepoPath == null)? "" : relRepoPath);

		return xmlResultToObject(
				executeHttpGet("removeResourceFromRepo", getRequestParams(paramMap)));
	}

	public WebResult execJobFromServer(String jobName, Map<String, String> namedParams) throws AETLServerApiException {
		return execJobFromServer(jobName, null, namedParams);
	}

	/**
	 * The named parameters are appended after the job parameters as a second query fragment. With
	 * no meta id, only jobName is sent.
	 */
	public WebResult execJobFromServer(String jobName, String jobMetaId, Map<String, String> namedParams) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");

		String params = getRequestParams(getJobParamMap(jobName, jobMetaId, null, null, null)) + getRequestParams(namedParams);
		return xmlResultToObject(
				executeHttpGet("startExecJob", params));
	}

	public List<ExecuteInstance> getJobInstances(String jobName) throws AETLServerApiException {
		return getJobInstances(jobName, null);
	}

	public List<ExecuteInstance> getJobInstances(String jobName, String jobMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");

		String xmlResult = 
			executeHttpGet("getJobInstance", getRequestParams(getJobParamMap(jobName, jobMetaId, null, null, null)));
		
		return getJobInstancesResult(xmlResult);
	}
	
	/**
	 * Any reply other than a List is treated as an error WebResult. This exception carries no id.
	 */
	private List<ExecuteInstance> getJobInstancesResult(String xmlResult) throws AETLServerApiException {
		Object objResult = xmlResultToObject(xmlResult);
		
		if (objResult instanceof List) {
            return (List<ExecuteInstance>)objResult;
        } else {
			WebResult webResult = (WebResult)objResult;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
        }
	}

	/**
	 * Builds a single key with a null instance id, so it targets every instance of that job meta.
	 */
	public WebResult removeJobInstsByMetaKey(String jobName, String jobMetaId) throws AETLServerApiException {
		List<JobKey> jobMetaKeys = new ArrayList<JobKey>();
		jobMetaKeys.add(new JobKey(jobName, jobMetaId, null));
		return removeJobInstsByMetaKey(jobMetaKeys);
	}
	
	/**
	 * The keys are sent only as the XML body, with no query parameters.
	 */
	public WebResult removeJobInstsByMetaKey(List<JobKey> jobMetaKeys) throws AETLServerApiException {
		String xmlResult = executeHttpPost("removeJobInstsByMetaKey", "", objectToXml(jobMetaKeys));
		return xmlResultToObject(xmlResult);
	}
	
	/**
	 * Only jobInstId is checked, so jobName may be empty here.
	 */
	public WebResult removeJobInstByInstKey(String jobName, String jobInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobInstId, "参数jobInstId不能为空！");
		
		List<JobKey> jobInstKeys = new ArrayList<JobKey>();
		jobInstKeys.add(new JobKey(jobName, null, jobInstId));
		return removeJobInstsByInstKey(jobInstKeys);
	}
	
	public WebResult removeJobInstsByInstKey(List<JobKey> jobInstKeys) throws AETLServerApiException {
		String xmlResult = executeHttpPost("removeJobInstsByInstKey", "", objectToXml(jobInstKeys));
		return xmlResultToObject(xmlResult);
	}

	public JobStatus getJobStatus(String jobName, String jobInstId) throws AETLServerApiException {
		return getJobStatus(jobName, jobInstId, -1);
	}

	/**
	 * A startLineNr of -1 means no "from" parameter is sent. For example, 120 is sent as from=120.
	 */
	public JobStatus getJobStatus(String jobName, String jobInstId, int startLineNr) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");
		StringUtil.checkEmptyStringArg(jobInstId, "参数jobInstId不能为空！");
		
		String startLineNrStr = null;
		if (startLineNr != -1) {
			startLineNrStr = String.valueOf(startLineNr);
		}
		
		String xmlResult = executeHttpGet("jobInstStatus", 
				getRequestParams(getJobParamMap(jobName, null, jobInstId, null, startLineNrStr)));
		return getJobStatus(xmlResultToObject(xmlResult));
	}
	
	/**
	 * The logging string is decoded in place before returning. Error results keep their id.
	 */
	private JobStatus getJobStatus(Object result) throws AETLServerApiException {
		if (result instanceof JobStatus) {
			JobStatus jobStatus = (JobStatus)result;
			decodeJobStatusLog(jobStatus);
			return jobStatus;
		} else {
			WebResult webResult = (WebResult)result;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage(), webResult.getId());
		}
	}
	
	private void decodeJobStatusLog(JobStatus jobStatus) {
		jobStatus.setLoggingStr(decodeLoggingStr(jobStatus.getLoggingStr()));
	}

	public Map<String, JobStatus> getJobStatusMap(String jobName, String jobMetaId) throws AETLServerApiException {
		return getJobStatusMap(jobName, -1, jobMetaId);
	}

	/**
	 * Map keys are read as strings through the "key" alias. Unlike getJobStatus, jobName is not
	 * checked for emptiness here.
	 */
	public Map<String, JobStatus> getJobStatusMap(String jobName, int startLineNr, String jobMetaId) throws AETLServerApiException {
		String startLineNrStr = null;
		if (startLineNr != -1) {
			startLineNrStr = String.valueOf(startLineNr);
		}
		
		xstream.alias("key", String.class);
		
		return getJobStatusMap(
				executeHttpGet("jobStatusMap", getRequestParams(
						getJobParamMap(jobName, jobMetaId, null, null, startLineNrStr))));
	}
	
	/**
	 * Each status in a successful map has its log decoded. Any reply that is not a Map becomes an
	 * exception.
	 */
	private Map<String, JobStatus> getJobStatusMap(String xmlResult) throws AETLServerApiException {
		Object objResult = xmlResultToObject(xmlResult);
		
		if (objResult instanceof Map) {
			Map<String, JobStatus> jobStatusMap = (Map<String, JobStatus>)objResult;
			decodeJobStatusLog(jobStatusMap);
			return jobStatusMap;
        } else {
			WebResult webResult = (WebResult)objResult;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
        }
	}
	
	private void decodeJobStatusLog(
			Map<String, JobStatus> jobStatusMap) {
		for(JobStatus jobStatus : jobStatusMap.values()) {
			decodeJobStatusLog(jobStatus);
		}
	}

	public int getJobRunningCount(String jobName, String jobMetaId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "jobName不能为空");

		String xmlResult = executeHttpGet("jobRunningCount",
				getRequestParams(getJobParamMap(jobName, jobMetaId, null, null, null)));
		
		return getJobRunningCount(xmlResult);
	}
	
	/**
	 * The reply is either a plain integer, where " 3\n" trims to 3, or an XML error. Any parse
	 * failure is read as a WebResult and rethrown.
	 */
	private int getJobRunningCount(String xmlResult) throws AETLServerApiException {
		try {
			return Integer.valueOf(xmlResult.trim());
		} catch (Exception e) {
			WebResult webResult = xmlResultToObject(xmlResult);
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		}
	}

	/**
	 * This action takes the keys name and id, not the jobName and jobInstId keys that
	 * getJobParamMap produces.
	 */
	public WebResult startExecJob(String jobName, String jobInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");
		StringUtil.checkEmptyStringArg(jobInstId, "参数jobInstId不能为空！");
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("name", jobName);
		paramMap.put("id", jobInstId);
		return xmlResultToObject(
				executeHttpGet("startJob", getRequestParams(paramMap)));
	}

	public WebResult stopJob(String jobName, String jobInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "参数jobName不能为空！");
		StringUtil.checkEmptyStringArg(jobInstId, "参数jobInstId不能为空！");
		
		return xmlResultToObject(
				executeHttpGet("stopExecJob", 
						getRequestParams(getJobParamMap(jobName, null, jobInstId, null, null))));
	}
	
	/**
	 * Null or empty values are left out of the map entirely, and startLineNr is sent under the key
	 * "from".
	 */
	private Map<String, String> getJobParamMap(String jobName, String jobMetaId, String jobInstId, String relRepoPath, String startLineNr) {
		Map<String, String> paramMap = new HashMap<String, String>();
		if (StringUtils.isNotEmpty(jobName)) {
		    paramMap.put("jobName", jobName);
		}
		    
		if (StringUtils.isNotEmpty(jobMetaId)) {
		    paramMap.put("jobMetaId", jobMetaId);
		}
		if (StringUtils.isNotEmpty(jobInstId)) {
		    paramMap.put("jobInstId", jobInstId);
		}
		if (StringUtils.isNotEmpty(relRepoPath)) {
		    paramMap.put("relRepoPath", relRepoPath);
		}
		if (StringUtils.isNotEmpty(startLineNr)) {
		    paramMap.put("from", startLineNr);
		}
		
		return paramMap;
	}

	public byte[] getJobImage(String jobName) throws AETLServerApiException {
		return getJobImage(jobName, null);
	}

	/**
	 * Returns the raw response bytes from jobImage, using the keys id and name. jobInstId is
	 * placed in the map even when it is null.
	 */
	public byte[] getJobImage(String jobName, String jobInstId) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(jobName, "jobName不能为空");

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", jobInstId);
		paramMap.put("name", jobName);
		return executeHttpGetBytes("jobImage", getRequestParams(paramMap));
	}

}
