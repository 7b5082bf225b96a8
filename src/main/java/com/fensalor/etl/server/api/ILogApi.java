package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.log.StepErrorLog;
import com.fensalor.etl.server.api.model.log.TransLog;

import java.util.List;

/**
 * Reads and deletes transformation logs and step error logs. A num of 0 returns every row. An
 * empty id list or empty names widen a delete to everything rather than skipping it.
 */
public interface ILogApi extends IAETLServerApi {

	/**
	 * 获取转换日志
	 * @param num 取前面多少行，为"0"时表示取全部
	 * @throws AETLServerApiException
	 */
	List<TransLog> getTransLogs(int num) throws AETLServerApiException;
	
	/**
	 * 批量删除转换日志
	 * @param ids 删除哪些转换日志，为空时表示删除全部
	 * @throws AETLServerApiException
	 */
	WebResult delTransLogs(List<Integer> ids) throws AETLServerApiException;
	
	/**
	 * 获取转换错误日志
	 * @param num 取前面多少行，为"0"时表示取全部
	 * @throws AETLServerApiException
	 */
	List<StepErrorLog> getStepErrLogs(int num) throws AETLServerApiException;
	
	/**
	 * 删除转换错误日志
	 * @param transName 转换名称，为空时表示删除所有转换
	 * @param stepName 转换中步骤名称，为空时表示删除指定转换的转换错误
	 * @throws AETLServerApiException
	 */
	WebResult delStepErrLogs(String transName, String stepName) throws AETLServerApiException;
}
