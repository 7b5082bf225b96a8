package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.trans.TransKey;
import com.fensalor.etl.server.api.model.trans.TransStatus;

import java.util.List;
import java.util.Map;

public interface ITransApi extends IAETLServerApi {

	/**
	 * 从资源库中部署一个转换
	 * @param transXML 转换的XML内容
	 * @param relRepoPath 转换相对于根目录的相对全路径名称，如：根目录下的job1\job2中的job3，/job1/job2/job3
	 * @param transMetaId 转换元数据ID
	 * @return 操作结果
	 */
	WebResult deployTrans(String transXML, String relRepoPath, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 从本地资源库中部署一个转换
	 * @param transName 转换名称
	 * @param relRepoPath 转换相对于根目录的相对全路径名称，如：根目录下的job1\job2中的job3，/job1/job2/job3
	 * @param transMetaId 转换元数据ID
	 * @return 操作结果
	 */
	WebResult deployTransFromLocalRepo(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 取消部署一个转换，存在被引用时，强制执行删除作业（返回引用列表【使用了该转换的作业列表】）
	 * @param transName 转换名称
	 * @param relRepoPath 转换相对于根目录的相对全路径名称，如：根目录下的job1\job2中的job3，/job1/job2/job3
	 * @param transMetaId 转换元数据ID
	 * @return 操作结果
	 */
	WebResult unDeployTrans(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 取消部署一个转换，存在被引用时，不执行删除作业（返回引用列表【使用了该转换的作业列表】）
	 * @param transName 转换名称
	 * @param relRepoPath 转换相对于根目录的相对全路径名称，如：根目录下的job1\job2中的job3，/job1/job2/job3
	 * @param transMetaId 转换元数据ID
	 * @return 操作结果
	 */
	WebResult unDeployTransFromServer(String transName, String relRepoPath, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 将服务器上的转换添加到本地资源库中
	 * @param transXML 转换的XML内容
	 * @param relRepoPath 转换在资源库中的相对全路径名，如：/trans/trans1
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult addTransToRepo(String transXML, String relRepoPath) throws AETLServerApiException;
	
	/**
	 * 从本地资源库中删除转换，存在被引用时，不执行删除（返回引用列表【使用了该转换的作业列表】）
	 * @param transName 转换名称
	 * @param relRepoPath 转换在资源库中的相对全路径名，如：/trans/trans1
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult removeTransFromRepo(String transName, String relRepoPath) throws AETLServerApiException;
	
	/**
	 * 从服务器执行一个ETL转换，启用重试机制
	 * @param transName 转换的名称
	 * @param params 转换参数
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult execTransFromServer(String transName, Map<String, String> params) throws AETLServerApiException;
	
	/**
	 * 从服务器执行一个ETL转换，启用重试机制
	 * @param transName 转换的名称
	 * @param transMetaId 转换元数据ID
	 * @param params 转换参数
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult execTransFromServer(String transName, String transMetaId, Map<String, String> params) throws AETLServerApiException;
	
	/**
	 * 从服务器换成一个ETL转换，不启用重试机制 
	 * @param transName 转换的名称
	 * @param params 转换参数
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult prepareExecTrans(String transName, Map<String, String> params) throws AETLServerApiException;
	
	/**
	 * 从服务器换成一个ETL转换，不启用重试机制 
	 * @param transName 转换的名称
	 * @param transMetaId 转换元数据ID
	 * @param params 转换参数
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult prepareExecTrans(String transName, String transMetaId, Map<String, String> params) throws AETLServerApiException;
	
	/**
	 * 开始执行前面换成的ETL转换
	 * @param transName 转换的名称
	 * @param transInstId 转换运行实例ID
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult startExecTrans(String transName, String transInstId) throws AETLServerApiException;
	
	/**
	 * 停止一个ETL转换的执行
	 * @param transName 转换的名称
	 * @param transInstId 转换运行实例ID
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult stopTrans(String transName, String transInstId) throws AETLServerApiException;
	
	/**
	 * 暂停一个ETL转换的执行
	 * @param transName 转换的名称
	 * @param transInstId 转换运行实例ID
	 * @return 执行结果
	 * @throws AETLServerApiException
	 */
	WebResult pauseTrans(String transName, String transInstId) throws AETLServerApiException;
	
	/**
	 * 获取当前转换的所有运行实例
	 * @param transName 转换名称
	 * @return 转换运行实例
	 */
	List<ExecuteInstance> getTransInstances(String transName) throws AETLServerApiException;
	
	/**
	 * 获取当前转换的所有运行实例
	 * @param transName 转换名称
	 * @param transMetaId 转换元数据ID
	 * @return 转换运行实例
	 */
	List<ExecuteInstance> getTransInstances(String transName, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 移除实例，通过转换名称和元数据ID
	 * @param transName 转换名称
	 * @param transMetaId 转换元数据ID
	 * @return 移除执行结果
	 */
	WebResult removeTransInstsByMetaKey(String transName, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 移除实例，通过转换名称和元数据ID
	 * @param metakeys 转换键列表
	 * @return 移除执行结果
	 */
	WebResult removeTransInstsByMetaKey(List<TransKey> metakeys) throws AETLServerApiException;
	
	/**
	 * 移除某一运行实例
	 * @param transName 转换名称
	 * @param transInstId 转换运行实例ID
	 * @return 移除执行结果
	 */
	WebResult removeTransInstByInstKey(String transName, String transInstId) throws AETLServerApiException;
	
	/**
	 * 移除某一运行实例
	 * @param instkeys 实例键列表
	 * @return 移除执行结果
	 */
	WebResult removeTransInstsByInstKey(List<TransKey> instkeys) throws AETLServerApiException;
	
	/**
	 * 获取ETL转换运行信息
	 * @param transName 转换名称
	 * @param transInstId 转换运行实例ID
	 * @return 转换运行状态
	 */
	TransStatus getTransStatus(String transName, String transInstId) throws AETLServerApiException;
	
	/**
	 * 获取ETL转换运行信息
	 * @param transName 转换名称
	 * @param transInstId 转换运行实例ID
	 * @param startLineNr -1表示从最开始拿日志
	 * @return 转换运行状态
	 */
	TransStatus getTransStatus(String transName, String transInstId, int startLineNr) throws AETLServerApiException;
	
	/**
	 * 获取当前转换下的所有运行实例的运行状态
	 * @param transName 转换名称
	 * @param transMetaId 转换元数据ID
	 * @return Map<String, TransStatus> 相对全路径名为键，状态为值的Map数组
	 * @throws AETLServerApiException
	 */
	Map<String, TransStatus> getTransStatusMap(String transName, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 获取当前转换下的所有运行实例的运行状态
	 * @param transName 转换名称
	 * @param transMetaId 转换元数据ID
	 * @param startLineNr -1表示从最开始拿日志
	 * @return Map<String, TransStatus> 相对全路径名为键，状态为值的Map数组
	 * @throws AETLServerApiException
	 */
	Map<String, TransStatus> getTransStatusMap(String transName, int startLineNr, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 检查转换执行，可以同时查看某一实例的任务运行状态
	 * @param transName 转换名称
	 * @param transMetaId 转换元数据ID
	 * @return 转换运行状态码：100：未找到；200：运行中；500：失败；501：已停用；502：错误；503：完成；504:已暂停；505:未初始化[此码不返回给用户]
	 * @throws AETLServerApiException
	 */
	int getTransRunningCount(String transName, String transMetaId) throws AETLServerApiException;
	
	/**
	 * 获取ETL转换设计时的截图
	 * @param transName 转换名称
	 * @return 转换截图
	 */
	byte[] getTransImage(String transName) throws AETLServerApiException;

	/**
	 * 获取ETL转换设计时的截图
	 * @param transName 转换名称
	 * @param transInstId 转换运行实例ID
	 * @return 转换截图
	 */
	byte[] getTransImage(String transName, String transInstId) throws AETLServerApiException;
}
