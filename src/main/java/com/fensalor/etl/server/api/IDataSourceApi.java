package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ConncetionMeta;

/**
 * Reads connection metadata. The log database connection needs no arguments; other connections are
 * looked up by repository name and connection name.
 */
public interface IDataSourceApi extends IAETLServerApi {

	/**
	 * 获取数据库日志连接信息
	 * @throws AETLServerApiException
	 */
	ConncetionMeta getLogConncetionMeta() throws AETLServerApiException;
	
	/**
	 * 获取数据库连接信息
	 * @param repoName 资源库名称
	 * @param connName 数据库连接名称
	 * @throws AETLServerApiException
	 */
	ConncetionMeta getConncetionMeta(String repoName, String connName) throws AETLServerApiException;
}
