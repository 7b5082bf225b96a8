/*
 * Reads a named database connection definition from the server's getDatabaseMeta action and
 * returns it as a ConncetionMeta. Before the request it registers aliases on the inherited xstream
 * instance, which is shared by every call made through this object. It then rewrites the returned
 * XML so that it matches those aliases. A reply that is not a ConncetionMeta is turned into an
 * AETLServerApiException.
 */
package com.fensalor.etl.server.api.impl.servlet;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IDataSourceApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ConncetionMeta;
import com.fensalor.etl.server.api.model.WebResult;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 基于注册Servlet方式的数据源接口实现
 */
public class DataSourceServletApi extends AbstractAETLServerApi implements IDataSourceApi {

	public DataSourceServletApi(SimpleHttpClient httpClient) {
		super(httpClient);
	}

	/**
	 * Uses the fixed connection name "logdb" with no repository path.
	 */
	public ConncetionMeta getLogConncetionMeta() throws AETLServerApiException {
		return getConncetionMeta("logdb", null);
	}

	public ConncetionMeta getConncetionMeta(String connName, String relRepoPath) throws AETLServerApiException {
		if (StringUtils.isEmpty(connName)) {
			throw new IllegalArgumentException("参数connName不能为空！");
		}
		
		// Attribute entries are read as Map.Entry, and their code and value children are read as
		// plain strings.
		xstream.alias("attribute", Map.Entry.class);
		xstream.alias("code", String.class);
		xstream.alias("value", String.class);
		
		String xmlResult = executeHttpGet("getDatabaseMeta", getNameParam(connName) + getRelRepoPathParam(relRepoPath));
		
		// A nested attribute element that directly follows a code is renamed to value, and its
		// closing tag is renamed to match, so that it is read through the value alias as a String.
		xmlResult = xmlResult.replaceAll("</code><attribute>", "</code><value>");
		xmlResult = xmlResult.replaceAll("</attribute></attribute>", "</value></attribute>");

		return getConncetionMeta(xmlResultToObject(xmlResult));
	}
	
	/**
	 * Any result other than a ConncetionMeta is treated as an error WebResult, and its result,
	 * message and id are carried into the exception.
	 */
	private ConncetionMeta getConncetionMeta(Object result) throws AETLServerApiException {
		if (result instanceof ConncetionMeta) {
            return (ConncetionMeta)result;
        } else {
			WebResult webResult = (WebResult)result;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage(), webResult.getId());
        }
	}

}
