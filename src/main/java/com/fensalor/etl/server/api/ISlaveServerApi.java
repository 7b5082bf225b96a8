/*
 * Declares remote calls for managing slave servers: reading a server's summary, status and
 * configuration, updating that configuration, stopping the server, and registering, removing or
 * listing registered slave servers. Changes return a WebResult, reads return model objects, and
 * every call may throw AETLServerApiException. The response data format comes from the inherited
 * setDataTransferFormat.
 */
package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerConfig;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetection;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetections;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerStatus;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerSummaryInfo;

/**
 * Removal takes only a server name string, while registration takes a full SlaveServerDetection
 * object.
 */
public interface ISlaveServerApi extends IAETLServerApi {

	/**
	 * 获取从服务器概要信息
	 */
	SlaveServerSummaryInfo getSlaveServerSummaryInfo() throws AETLServerApiException;
	
	/**
	 * 获取从服务器状态
	 */
	SlaveServerStatus getSlaveServerStatus() throws AETLServerApiException;
	
	/**
	 * 停止从服务器
	 */
	WebResult stopSlaveServer() throws AETLServerApiException;
	
	/**
	 * 获取从服务器配置
	 */
	SlaveServerConfig getSlaveServerConfig() throws AETLServerApiException;
	
	/**
	 * 更新从服务器配置
	 * @param config 配置
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult updateSlaveServerConfig(SlaveServerConfig config) throws AETLServerApiException;
	
	/**
	 * 注册一个从服务器
	 * @param ssd 从服务器描述
	 */
	WebResult registerSlaveServer(SlaveServerDetection ssd) throws AETLServerApiException;
	
	/**
	 * 从集群中移除一个从服务器
	 * @param slaveServerName 从服务器名称
	 */
	WebResult removeSlaveServer(String slaveServerName) throws AETLServerApiException;
	
	/**
	 * 获取当前注册的从服务器
	 */
	SlaveServerDetections getAllSlaveServers() throws AETLServerApiException;
}
