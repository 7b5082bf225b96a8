/*
 * Implements slave-server operations with one remote service per method. Reads and the stop
 * request use HTTP GET; the configuration update uses HTTP PUT with request parameters taken from
 * the config object; registration uses HTTP POST with an XML body. Every reply is parsed by
 * xmlResultToObject. Only the summary query checks the reply's type and turns a WebResult error
 * into an AETLServerApiException; the other methods return the parsed object as their declared
 * type.
 */
package com.fensalor.etl.server.api.impl.servlet;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.ISlaveServerApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerConfig;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetection;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetections;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerStatus;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerSummaryInfo;
import com.fensalor.etl.util.StringUtil;

/**
 * 通过连接AETLServlet的方式实现的 ISlaveServerApi接口  				<br>
 * <br>
 * 本类严格遵循单一职责原则，只对ISlaveServerApi接口的功能进行实现			<br>
 */
public class SlaveServerServletApi extends AbstractAETLServerApi implements ISlaveServerApi {

	public SlaveServerServletApi(SimpleHttpClient httpclient) {
		super(httpclient);
	}

	/**
	 * 获取从服务器的概要信息
	 */
	@Override
	public SlaveServerSummaryInfo getSlaveServerSummaryInfo() throws AETLServerApiException {
		Object result = xmlResultToObject(executeHttpGet("slaveServerSummaryInfo"));
		// Any reply that is not a summary is taken to be the server's WebResult error wrapper and
		// rethrown with its result code and message.
		if (!(result instanceof SlaveServerSummaryInfo)) {
			WebResult webResult = (WebResult) result;
			throw new AETLServerApiException(webResult.getResult(), webResult.getMessage());
		}
		return (SlaveServerSummaryInfo) result;
	}

	/**
	 * 获取从服务器状态 <br>
	 */
	@Override
	public SlaveServerStatus getSlaveServerStatus() throws AETLServerApiException {
		String xml = executeHttpGet("status");
		// The reply is returned without a type check, so a reply of any other type raises
		// ClassCastException.
		return xmlResultToObject(xml);
	}

	/**
	 * 停止从服务器<br>
	 */
	@Override
	public WebResult stopSlaveServer() throws AETLServerApiException {
		// Returns the server's WebResult for the stop request without inspecting its result.
		String xml = executeHttpGet("stopServer");
		return xmlResultToObject(xml);
	}

	/**
	 * 获取从服务器的配置文件<br>
	 */
	@Override
	public SlaveServerConfig getSlaveServerConfig() throws AETLServerApiException {
		// No type check here: the parsed reply is returned as a SlaveServerConfig, the type taken
		// from the method's return.
		String xml = executeHttpGet("server");
		return xmlResultToObject(xml);
	}

	/**
	 * 更新从服务器的配置文件，并返回执行从服务器服务后的执行结果的webresult包装对象<br>
	 */
	@Override
	public WebResult updateSlaveServerConfig(SlaveServerConfig slaveServerConfig) throws AETLServerApiException {
		// slaveServerConfig must not be null, since its request parameters are read before the
		// request is sent.
		String xml = executeHttpPut("server/config", slaveServerConfig.toHttpRequestParams());
		return xmlResultToObject(xml);
	}

	/**
	 * 在主服务器上注册从服务器<br>
	 * 输入参数为SlaveServerDetection 对象<br>
	 */
	@Override
	public WebResult registerSlaveServer(SlaveServerDetection slaveServerDetection) throws AETLServerApiException {
		// POSTs to the registerSlave service, with the detection object serialized by xstream as
		// the body.
		String xml = executeHttpPost("registerSlave", xstream.toXML(slaveServerDetection));
		return xmlResultToObject(xml);
	}

	/**
	 * 主服务器上获取所有的从服务器
	 */
	@Override
	public SlaveServerDetections getAllSlaveServers() throws AETLServerApiException {
		String xml = executeHttpGet("getSlaves");
		return xmlResultToObject(xml);
	}

	/**
	 * 主服务器上移除指定的从服务器
	 */
	@Override
	public WebResult removeSlaveServer(String serverName) throws AETLServerApiException {
		StringUtil.checkEmptyStringArg(serverName, "参数serverName不能为空！");
		// The name is checked for emptiness first, then sent as the query for the removeSlave
		// service through the inherited getNameParam helper.
		String xml = executeHttpGet("removeSlave", getNameParam(serverName));
		return xmlResultToObject(xml);
	}

}
