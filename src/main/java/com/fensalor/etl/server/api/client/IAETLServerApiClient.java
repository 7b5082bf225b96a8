package com.fensalor.etl.server.api.client;

import com.fensalor.etl.server.api.DataTransferFormat;
import com.fensalor.etl.server.api.IDataSourceApi;
import com.fensalor.etl.server.api.IJobApi;
import com.fensalor.etl.server.api.ILogApi;
import com.fensalor.etl.server.api.IRepositoryApi;
import com.fensalor.etl.server.api.ISlaveServerApi;
import com.fensalor.etl.server.api.ITransApi;
import com.fensalor.etl.server.api.IUserApi;

/**
 * Holds the connection settings and hands out one API object per area. Both timeouts are in
 * milliseconds. setConnectionTimeout bounds the request, and setSoTimeout bounds waiting for
 * returned data. The host is given at creation; only port, credentials, format and timeouts can be
 * set here afterwards.
 */
public interface IAETLServerApiClient {

	/**
	 * 返回从服务器管理API
	 * @return ISlaveServerApi
	 */
	ISlaveServerApi getSlaveServerApi();
	
	/**
	 * 返回数据库连接API
	 * @return IDataSourceApi
	 */
	IDataSourceApi getDataSourceApi();
	
	/**
	 * 返回转换管理API
	 * @return ITransApi
	 */
	ITransApi getTransApi();
	
	/**
	 * 返回任务管理API
	 * @return IJobApi
	 */
	IJobApi getJobApi();
	
	/**
	 * 返回用户管理API
	 * @return IUserApi
	 */
	IUserApi getUserApi();
	
	/**
	 * 返回获取日志信息的API
	 * @return ILogApi
	 */
	ILogApi getLogApi();
	
	/**
	 * 获取查看仓库资源的API
	 * @return IRepositoryApi
	 */
	IRepositoryApi getRepositoryApi();
	
	/**
	 * 设置服务器端口号
	 */
	void setPort(int port);
	
	/**
	 * 设置登录用户名
	 */
	void setUsername(String username);
	
	/**
	 * 设置登录密码
	 */
	void setPassword(String password);
	
	/**
	 * 设置服务器返回数据的整理格式
	 */
	void setDataTransferFormat(DataTransferFormat format);
	
	/**
	 * 设置服务器请求数据的超时时间
	 * 
	 */
	void setConnectionTimeout(int millisecond);
	
	/**
	 * 设置服务器返回数据的超时时间
	 */
	void setSoTimeout(int millisecond);
}
