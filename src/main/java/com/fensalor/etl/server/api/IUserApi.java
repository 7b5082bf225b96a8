package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.Users;
import com.fensalor.etl.server.api.model.WebResult;

/**
 * Manages server login users. changePassword takes the user name and the new password only; no old
 * password is passed. getAllUsers returns one Users object.
 */
public interface IUserApi extends IAETLServerApi {

	/**
	 * 添加用户
	 * @param username 用户名
	 * @param password 密码
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult addUser(String username, String password) throws AETLServerApiException;
	
	/**
	 * 修改用户密码
	 * @param username 用户名
	 * @param password 密码
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult changePassword(String username, String password) throws AETLServerApiException;
	
	/**
	 * 移除用户
	 * @param username 用户名
	 * @return 操作结果
	 * @throws AETLServerApiException
	 */
	WebResult removeUser(String username) throws AETLServerApiException;
	
	/**
	 * 获取当前所有的注册用户
	 * @throws AETLServerApiException
	 */
	Users getAllUsers() throws AETLServerApiException;
}
