package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ConncetionMeta;

/**
 * Reads connection metadata. The log database connection needs no arguments; other connections are
 * looked up by connection name and relative repository path.
 */
public interface IDataSourceApi extends IAETLServerApi {

	/**
	 * 获取数据库日志连接信息
	 * @throws AETLServerApiException
	 */
	ConncetionMeta getLogConncetionMeta() throws AETLServerApiException;
	
	/**
	 * 获取数据库连接信息
	 * @param connName 数据库连接名称
	 * @param relRepoPath 相对资源库路径
	 * @throws AETLServerApiException
	 */
	ConncetionMeta getConncetionMeta(String connName, String relRepoPath) throws AETLServerApiException;
}
