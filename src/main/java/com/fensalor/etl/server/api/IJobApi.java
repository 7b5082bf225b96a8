package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.job.JobKey;
import com.fensalor.etl.server.api.model.job.JobStatus;

import java.util.List;
import java.util.Map;

public interface IJobApi extends IAETLServerApi {

	/**
	 * 从远程资源库部署一个作业
	 * @param jobName 作业名称
	 * @param directory 作业相对于资源库的相对全路径名称，如：/jobs/job1
	 * @param repoName 远程资源库名称
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult deployJobFromRemoteRepo(String jobName, String directory, String repoName) throws AETLServerApiException;
	
	/**
	 * 从服务器端本地文件系统部署一个作业
	 * @param jobXML 作业的XML内容
	 * @param relRepoPath 作业相对于资源库的相对全路径名称，如：/jobs/job1
	 * @param jobMetaId 作业元数据ID
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult deployJobFromLocalFile(String jobXML, String relRepoPath, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 从本地资源库部署一个作业
	 * @param jobName 作业名称
	 * @param relRepoPath 作业相对于资源库的相对全路径名称，如：/jobs/job1
	 * @param jobMetaId 作业元数据ID
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult deployJobFromLocalRepo(String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 取消部署一个作业
	 * 1、mode=1，如果该作业没有被引用，即未离开ETL引擎，则强制删除响应的作业文件和作业元文件；
	 * 2、mode=2，如果该作业没有被引用，则删除该作业，并返回“引用列表”【该作业被引用的地方】；
	 * 3、mode=3，如果该作业没有被引用，则删除该作业，并返回“引用列表”【该作业被引用的【位置】】；
	 * 4、返回“该作业被引用的地方”
	 * 5、返回“被引用位置”
	 *  @param jobName 作业名称
	 * @param relRepoPath 作业相对于资源库的相对全路径名称，如：/jobs/job1
	 * @param jobMetaId 作业元数据ID
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult unDeployJob(String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 取消部署一个作业
	 * 1、mode=1，如果该作业没有被引用，即未离开ETL引擎，则强制删除响应的作业文件和作业元文件；
	 * 2、mode=2，如果该作业没有被引用，则删除该作业，并返回“引用列表”【该作业被引用的地方】；
	 * 3、mode=3，如果该作业没有被引用，则删除该作业，并返回“引用列表”【该作业被引用的【位置】】；
	 * 4、返回“该作业被引用的地方”
	 * 5、返回“被引用位置”
	 *  @param jobName 作业名称
	 * @param relRepoPath 作业相对于资源库的相对全路径名称，如：/jobs/job1
	 * @param jobMetaId 作业元数据ID
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult unDeployJobFromServer(String jobName, String relRepoPath, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 将服务器上的作业添加到本地资源库中
	 * @param jobXML 作业的XML内容
	 * @param relRepoPath 作业在资源库中的相对全路径名，如：/job/job1
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult addJobToRepo(String jobXML, String relRepoPath) throws AETLServerApiException;
	
	/**
	 * 从本地资源库中删除作业
	 * @param jobName 作业名称
	 * @param relRepoPath 作业在资源库中的相对全路径名，如：/job/job1
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult removeJobFromRepo(String jobName, String relRepoPath) throws AETLServerApiException;
	
	/**
	 * 从服务器执行一个ETL作业，启用重试机制
	 * @param jobName 作业的名称
	 * @param params 作业参数
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult execJobFromServer(String jobName, Map<String, String> params) throws AETLServerApiException;
	
	/**
	 * 从服务器执行一个ETL作业，启用重试机制
	 * @param jobName 作业的名称
	 * @param jobMetaId 作业元数据ID
	 * @param params 作业参数
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult execJobFromServer(String jobName, String jobMetaId, Map<String, String> params) throws AETLServerApiException;
	
	/**
	 * 获取ETL作业设计时的截图
	 * @param jobName 作业名称
	 * @return 作业截图
	 * @throws AETLServerApiException
	 */
	byte[] getJobImage(String jobName) throws AETLServerApiException;
	
	/**
	 * 获取ETL作业设计时的截图
	 * @param jobName 作业名称
	 * @param jobInstId 作业运行实例ID
	 * @return 作业截图
	 * @throws AETLServerApiException
	 */
	byte[] getJobImage(String jobName, String jobInstId) throws AETLServerApiException;
	
	/**
	 * 获取当前作业的所有运行实例
	 * @param jobName 作业名称
	 * @return 作业运行实例
	 */
	List<ExecuteInstance> getJobInstances(String jobName) throws AETLServerApiException;
	
	/**
	 * 获取当前作业的所有运行实例
	 * @param jobName 作业名称
	 * @param jobMetaId 作业元数据ID
	 * @return 作业运行实例
	 */
	List<ExecuteInstance> getJobInstances(String jobName, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 移除实例，通过作业名称和元数据ID
	 * @param jobName 作业名称
	 * @param jobMetaId 作业元数据ID
	 * @return 移除执行结果
	 */
	WebResult removeJobInstsByMetaKey(String jobName, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 移除实例，通过作业名称和元数据ID
	 * @param metakeys 作业键列表
	 * @return 移除执行结果
	 */
	WebResult removeJobInstsByMetaKey(List<JobKey> metakeys) throws AETLServerApiException;
	
	/**
	 * 移除某一运行实例
	 * @param jobName 作业名称
	 * @param jobInstId 作业运行实例ID
	 * @return 移除执行结果
	 */
	WebResult removeJobInstByInstKey(String jobName, String jobInstId) throws AETLServerApiException;
	
	/**
	 * 移除某一运行实例
	 * @param instkeys 实例键列表
	 * @return 移除执行结果
	 */
	WebResult removeJobInstsByInstKey(List<JobKey> instkeys) throws AETLServerApiException;
	
	/**
	 * 获取当前作业的运行信息
	 * @param jobName 作业名称
	 * @param jobInstId 作业运行实例ID
	 * @return 作业运行状态
	 * @throws AETLServerApiException
	 */
	JobStatus getJobStatus(String jobName, String jobInstId) throws AETLServerApiException;
	
	/**
	 * 获取当前作业的运行信息
	 * @param jobName 作业名称
	 * @param jobInstId 作业运行实例ID
	 * @param startLineNr -1表示从最开始拿日志
	 * @return 作业运行状态
	 * @throws AETLServerApiException
	 */
	JobStatus getJobStatus(String jobName, String jobInstId, int startLineNr) throws AETLServerApiException;
	
	/**
	 * 获取当前作业下的所有运行实例的运行状态
	 * @param jobName 作业名称
	 * @param jobMetaId 作业元数据ID
	 * @return Map<String, JobStatus> 相对全路径名为键，状态为值的Map数组
	 * @throws AETLServerApiException
	 */
	Map<String, JobStatus> getJobStatusMap(String jobName, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 获取当前作业下的所有运行实例的运行状态
	 * @param jobName 作业名称
	 * @param jobMetaId 作业元数据ID
	 * @param startLineNr -1表示从最开始拿日志
	 * @return Map<String, JobStatus> 相对全路径名为键，状态为值的Map数组
	 * @throws AETLServerApiException
	 */
	Map<String, JobStatus> getJobStatusMap(String jobName, int startLineNr,String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 检查作业执行，可以同时查看某一实例的任务运行状态
	 * @param jobName 作业名称
	 * @param jobMetaId 作业元数据ID
	 * @return 作业运行状态码：100：正常；500：系统错误[服务器异常]；501：参数错误；502：业务错误
	 * @throws AETLServerApiException
	 */
	int getJobRunningCount(String jobName, String jobMetaId) throws AETLServerApiException;
	
	/**
	 * 开始执行某一个作业
	 * @param jobName 作业名称
	 * @param jobInstId 作业运行实例ID
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult startExecJob(String jobName, String jobInstId) throws AETLServerApiException;

	/**
	 * 停止某一个作业
	 * @param jobName 作业名称
	 * @param jobInstId 作业运行实例ID
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult stopJob(String jobName, String jobInstId) throws AETLServerApiException;
	
}
