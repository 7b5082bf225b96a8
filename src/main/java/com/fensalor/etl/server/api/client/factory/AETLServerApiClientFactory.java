package com.fensalor.etl.server.api.client.factory;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.client.impl.AETLServerApiClient;

/**
 * Static helpers only. Every method builds an AETLServerApiClient, differing just in API type and
 * whether port and credentials are passed.
 */
public class AETLServerApiClientFactory {

	/**
	 * Servlet is the default transport; both servlet factory methods use this constant.
	 */
	private static final AETLServerApiType DEFAULT_API_TYPE = AETLServerApiType.SERVLET_API_TYPE;
	
	/**
	 * 采用默认端口、登录用户名和密码及默认服务器返回数据整理格式，创建一个基于Servlet的客户端对象
	 * @param hostname 远程ETL服务器地址
	 * @return 返回一个基于Servlet的客户端对象
	 */
	public static IAETLServerApiClient createServletApiClient(String hostname) {
		// Port, user name and password fall back to the client's own defaults.
		return new AETLServerApiClient(hostname, DEFAULT_API_TYPE);
	}
	
	/**
	 * 采用默认服务器返回数据整理格式，创建一个基于Servlet的客户端对象
	 * @param hostname 远程ETL服务器地址
	 * @param port 远程ETL服务器端口号
	 * @param username 登录用户名
	 * @param password 登录密码
	 * @return 返回一个基于Servlet的客户端对象
	 */
	public static IAETLServerApiClient createServletApiClient(String hostname, int port, String username, String password) {
		return new AETLServerApiClient(hostname, port, username, password, DEFAULT_API_TYPE);
	}
	
	/**
	 * 采用默认端口、登录用户名和密码及默认服务器返回数据整理格式，创建一个基于RESTful的客户端对象
	 * @param hostname 远程ETL服务器地址
	 * @return 返回一个基于RESTful的客户端对象
	 */
	public static IAETLServerApiClient createRestfulApiClient(String hostname){
		// Same defaults as the servlet variant, only the transport differs.
		return new AETLServerApiClient(hostname, AETLServerApiType.RESTFUL_API_TYPE);
	}
	
	/**
	 * 采用默认服务器返回数据整理格式，创建一个基于RESTful的客户端对象
	 * @param hostname 远程ETL服务器地址
	 * @param port 远程ETL服务器端口号
	 * @param username 登录用户名
	 * @param password 登录密码
	 * @return 返回一个基于RESTful的客户端对象
	 */
	public static IAETLServerApiClient createRestfulApiClient(String hostname, int port, String username, String password){
		return new AETLServerApiClient(hostname, port, username, password, AETLServerApiType.RESTFUL_API_TYPE);
	}
}
