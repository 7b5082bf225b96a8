/*
 * Sends user-management requests to the server's "user" endpoint, choosing the HTTP method by
 * operation: POST to add, PUT to change a password, DELETE to remove and GET to list. Each reply
 * is parsed with the inherited xstream instance.
 */
package com.fensalor.etl.server.api.impl.servlet;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IUserApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.Users;
import com.fensalor.etl.server.api.model.WebResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户管理的远程接口
 */
public class UserServletApi extends AbstractAETLServerApi implements IUserApi {

	public UserServletApi(SimpleHttpClient httpClient) {
		super(httpClient);
	}

	@Override
	public WebResult addUser(String username, String password) throws AETLServerApiException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", username);
		params.put("password", password);
		// Name and password go as request parameters, and neither is checked for emptiness before
		// sending.
		String xml = executeHttpPost("user", getRequestParams(params));
		return (WebResult) xstream.fromXML(xml);
	}

	@Override
	public WebResult changePassword(String username, String newPassword) throws AETLServerApiException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", username);
		params.put("password", newPassword);
		String xml = executeHttpPut("user", params);
		// The reply is cast straight to WebResult, so an unexpected reply type throws
		// ClassCastException.
		return (WebResult) xstream.fromXML(xml);
	}

	@Override
	public WebResult removeUser(String username) throws AETLServerApiException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", username);
		String xml = executeHttpDelete("user", params);
		return (WebResult) xstream.fromXML(xml);
	}

	@Override
	public Users getAllUsers() throws AETLServerApiException {
		String xml = executeHttpGet("user");
		// Any parse or cast failure falls back to reading the same reply as a WebResult error; if
		// that also fails, its exception leaves the method instead of AETLServerApiException.
		try {
			return (Users) xstream.fromXML(xml);
		} catch (Exception e) {
			WebResult webResult = (WebResult) xstream.fromXML(xml);
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		}
	}

}
