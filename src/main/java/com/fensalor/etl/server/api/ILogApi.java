package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.log.StepErrorLog;
import com.fensalor.etl.server.api.model.log.TransLog;

import java.util.List;

/**
 * Reads and deletes transformation logs and step error logs. A num of 0 returns every row. An
 * empty id list or an empty startID is refused before any request is sent.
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
	 * @param ids 删除哪些转换日志，不能为空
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
	 * @param startID 起始日志ID，不能为空
	 * @param endID 结束日志ID
	 * @throws AETLServerApiException
	 */
	WebResult delStepErrLogs(String startID, String endID) throws AETLServerApiException;
}
