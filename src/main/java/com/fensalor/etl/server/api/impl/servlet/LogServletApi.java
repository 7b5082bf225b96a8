/*
 * Implements the log operations over HTTP GET to the translog and stepErrorLog services, with an
 * invokedMethod parameter naming the server-side operation. Each reply is parsed by
 * xmlResultToObject. The two list queries pass the parsed reply through a private helper that
 * returns it as a list, or otherwise reads it as a WebResult and throws its result and message as
 * an AETLServerApiException. The delete calls return the server's WebResult unchanged.
 */
package com.fensalor.etl.server.api.impl.servlet;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ILogApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.log.StepErrorLog;
import com.fensalor.etl.server.api.model.log.TransLog;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 通过连接AETLServlet的方式实现的 ILogApi接口  			<br>
 * <br>
 * 本类严格遵循单一职责原则，只对ILogApi接口的功能进行实现		<br>
 */
public class LogServletApi extends AbstractAETLServerApi implements ILogApi {
	/**
	 * Name of the query parameter that tells the servlet which operation to run; the delete query
	 * builder writes the same name literally.
	 */
	private static final String INVOKED_METHOD = "invokedMethod";

	public LogServletApi(SimpleHttpClient httpclient) {
		super(httpclient);
	}

	/**
	 * 获取运行转换的日志
	 */
	@Override
	public List<TransLog> getTransLogs(int queryLimit) throws AETLServerApiException {
		String xmlResult = executeHttpGet("translog", "&" + INVOKED_METHOD + "=getTransLogs&queryLimit="
				+ queryLimit);
		return getTransLogs(xmlResultToObject(xmlResult));
	}

	private List<TransLog> getTransLogs(Object result) throws AETLServerApiException {
		try {
			// The cast checks only that the reply is a List, not its element type, and a null
			// reply passes through as null; a WebResult reply fails the cast and is rethrown
			// below.
			return (List<TransLog>) result;
		} catch (Exception e) {
			WebResult webResult = (WebResult) result;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		}
	}

	/**
	 * 删除的转换的运行日志<br>
	 */
	@Override
	public WebResult delTransLogs(List<Integer> ids) throws AETLServerApiException {
		if (ids == null || ids.isEmpty()) {
			throw new IllegalArgumentException("参数ids不能为空！");
		}
		return xmlResultToObject(executeHttpGet("translog", buildDelTransLogsQueryStr(ids)));

	}

	/**
	 * 获取作业或转换的失败步骤的日志
	 */
	@Override
	public List<StepErrorLog> getStepErrLogs(int queryLimit) throws AETLServerApiException {
		String result = executeHttpGet("stepErrorLog", "&" + INVOKED_METHOD
				+ "=getStepErrLogs&queryLimit=" + queryLimit);
		return getStepErrLogs(xmlResultToObject(result));
	}

	/**
	 * 删除失败的步骤的日志<br>
	 */
	@Override
	public WebResult delStepErrLogs(String startID, String endID) throws AETLServerApiException {
		if (StringUtils.isEmpty(startID)) {
			throw new IllegalArgumentException("参数startID不能为空！");
		}
		// Only startID is checked; endID is appended as given.
		String xmlResult = executeHttpGet("stepErrorLog", "&" + INVOKED_METHOD + "=delStepErrLogs&startID=" + startID
				+ "&endID=" + endID);
		return xmlResultToObject(xmlResult);
	}

	private List<StepErrorLog> getStepErrLogs(Object result) throws AETLServerApiException {
		try {
			return (List<StepErrorLog>) result;
		} catch (Exception e) {
			WebResult webResult = (WebResult) result;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		}
	}

	private String buildDelTransLogsQueryStr(List<Integer> ids) {
		// Strips brackets and spaces from the list's text form, so the list [3, 7, 12] becomes
		// ids=3,7,12.
		return "&invokedMethod=delTransLogs&ids="
				+ ids.toString().replace("[", "").replace("]", "").replace(" ", "");
	}

}
