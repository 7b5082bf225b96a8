/*
 * Builds one client object that hands out seven server API facades (slave server, data source,
 * trans, job, user, log and repository), all created over a single shared SimpleHttpClient. The
 * constructor first creates the HTTP client and records the API type. It then creates every
 * facade, picking the servlet or restful implementation of each by that type, and finally pushes
 * the default XML transfer format to all of them. Later port, credential and timeout setters go to
 * the shared HTTP client. setDataTransferFormat fans out to each facade, so one call changes every
 * API at once.
 */
package com.fensalor.etl.server.api.client.impl;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.DataTransferFormat;
import com.fensalor.etl.server.api.IDataSourceApi;
import com.fensalor.etl.server.api.IJobApi;
import com.fensalor.etl.server.api.ILogApi;
import com.fensalor.etl.server.api.IRepositoryApi;
import com.fensalor.etl.server.api.ISlaveServerApi;
import com.fensalor.etl.server.api.ITransApi;
import com.fensalor.etl.server.api.IUserApi;
import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.impl.restful.DataSourceRestfulApi;
import com.fensalor.etl.server.api.impl.restful.JobRestfulApi;
import com.fensalor.etl.server.api.impl.restful.LogRestfulApi;
import com.fensalor.etl.server.api.impl.restful.RepositoryRestfulApi;
import com.fensalor.etl.server.api.impl.restful.SlaveServerRestfulApi;
import com.fensalor.etl.server.api.impl.restful.TransRestfulApi;
import com.fensalor.etl.server.api.impl.restful.UserRestfulApi;
import com.fensalor.etl.server.api.impl.servlet.DataSourceServletApi;
import com.fensalor.etl.server.api.impl.servlet.JobServletApi;
import com.fensalor.etl.server.api.impl.servlet.LogServletApi;
import com.fensalor.etl.server.api.impl.servlet.RepositoryServletApi;
import com.fensalor.etl.server.api.impl.servlet.SlaveServerServletApi;
import com.fensalor.etl.server.api.impl.servlet.TransServletApi;
import com.fensalor.etl.server.api.impl.servlet.UserServletApi;

/**
 * AETL接口客户端主类，用于创建接口客户端，并调用各项接口。
 */
public class AETLServerApiClient implements IAETLServerApiClient {

	/**
	 * Read by every create method to choose an implementation: only SERVLET_API_TYPE selects the
	 * servlet classes, and any other value, including null, selects the restful ones.
	 */
	private AETLServerApiType apiType;

	private ISlaveServerApi 	slaveServerApi;
	private IDataSourceApi 		dataSourceApi;
	private ITransApi 			transApi;
	private IJobApi 			jobApi;
	private IUserApi 			userApi;
	private ILogApi 			logApi;
	private IRepositoryApi 		repositoryApi;

	/**
	 * The one HTTP client instance passed to all seven facade constructors, and the target of
	 * every connection setting changed through this class.
	 */
	private SimpleHttpClient client = null;

	/**
	 * Format given to every facade during construction, before any caller can override it through
	 * setDataTransferFormat.
	 */
	private static final DataTransferFormat DEFAULT_DTF = DataTransferFormat.XML_DTF;


	/**
	 * 创建接口客户端对象。
	 * @param hostname AETL服务器地址
	 * @param apiType  AETL接口类型，是基于servlet的传统接口还是基于restful的新型接口
	 */
	public AETLServerApiClient(String hostname, AETLServerApiType apiType) {
		// A null or empty hostname is rejected before any HTTP client or facade is created.
		if (hostname == null || hostname.length() == 0) {
			throw new IllegalArgumentException("参数hostname为null或空串");
		}
		// The client must exist before initAETLServerApi runs, because each create method passes
		// it into a facade constructor.
		client = new SimpleHttpClient(hostname);

		// Must be set before initAETLServerApi, since the create methods branch on it; if it were
		// still null there, every facade would come out restful.
		this.apiType = apiType;

		initAETLServerApi();
	}

	/**
     * 创建接口客户端对象。
     * @param hostname AETL服务器地址
     * @param port 端口号
     * @param username 用户名
     * @param password 密码
     * @param apiType  AETL接口类型，是基于servlet的传统接口还是基于restful的新型接口
     */
    public AETLServerApiClient(String hostname, int port, String username, String password, AETLServerApiType apiType) {
        // Delegating first means the hostname check and all facade creation happen before port,
        // username and password are checked; a bad value still throws, so no half-configured
        // client is returned to the caller.
        this(hostname, apiType);
        validateParams(port, username, password);
        setPort(port);
        setUsername(username);
        setPassword(password);
    }

	private void validateParams(int port, String username, String password) {
	    // Accepts 0 through 65535 inclusive (0XFFFF); for example, 65535 passes, while 65536 or -1
	    // throws.
	    if (port < 0 || port > 0XFFFF) {
            throw new IllegalArgumentException("参数port小于0或大于65535");
        }
        if (username == null || username.length() == 0) {
            throw new IllegalArgumentException("参数username为null或空串");
        }
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("参数password为null或空串");
        }
    }

    /**
     * All seven fields are assigned before setDataTransferFormat, which calls a method on each of
     * them and would throw NullPointerException on any field still null.
     */
    private void initAETLServerApi() {
		slaveServerApi = createSlaveServerApi();
		dataSourceApi = createDataSourceApi();
		transApi = createTransApi();
		jobApi = createJobApi();
		userApi = createUserApi();
		logApi = createLogApi();
		repositoryApi = createRepositoryApi();

		setDataTransferFormat(DEFAULT_DTF);
	}

	/**
	 * Same servlet-or-restful choice as the six create methods below it; each call returns a new
	 * facade over the shared client.
	 */
	private ISlaveServerApi createSlaveServerApi() {
		if (apiType == AETLServerApiType.SERVLET_API_TYPE) {
			return new SlaveServerServletApi(client);
		} else {
			return new SlaveServerRestfulApi(client);
		}
	}

	private IDataSourceApi createDataSourceApi() {
		if (apiType == AETLServerApiType.SERVLET_API_TYPE) {
			return new DataSourceServletApi(client);
		} else {
			return new DataSourceRestfulApi(client);
		}
	}

	private ITransApi createTransApi() {
		if (apiType == AETLServerApiType.SERVLET_API_TYPE) {
			return new TransServletApi(client);
		} else {
			return new TransRestfulApi(client);
		}
	}

	private IJobApi createJobApi() {
		if (apiType == AETLServerApiType.SERVLET_API_TYPE) {
			return new JobServletApi(client);
		} else {
			return new JobRestfulApi(client);
		}
	}

	private IUserApi createUserApi() {
		if (apiType == AETLServerApiType.SERVLET_API_TYPE) {
			return new UserServletApi(client);
		} else {
			return new UserRestfulApi(client);
		}
	}

	private ILogApi createLogApi() {
		if (apiType == AETLServerApiType.SERVLET_API_TYPE) {
			return new LogServletApi(client);
		} else {
			return new LogRestfulApi(client);
		}
	}

	private IRepositoryApi createRepositoryApi() {
		if (apiType == AETLServerApiType.SERVLET_API_TYPE) {
			return new RepositoryServletApi(client);
		} else {
			return new RepositoryRestfulApi(client);
		}
	}

	@Override
	public ISlaveServerApi getSlaveServerApi() {
		return slaveServerApi;
	}

	@Override
	public IDataSourceApi getDataSourceApi() {
		return dataSourceApi;
	}

	@Override
	public ITransApi getTransApi() {
		return transApi;
	}

	@Override
	public ILogApi getLogApi() {
		return logApi;
	}

	@Override
	public IJobApi getJobApi() {
		return jobApi;
	}

	@Override
	public IUserApi getUserApi() {
		return userApi;
	}

    @Override
	public IRepositoryApi getRepositoryApi() {
		return repositoryApi;
	}

	/**
	 * Port, username and password setters forward to the shared HTTP client rather than to any
	 * facade.
	 */
	@Override
	public void setPort(int port) {
		client.setPort(port);
	}

	@Override
	public void setUsername(String username) {
		client.setUsername(username);
	}

	@Override
	public void setPassword(String password) {
		client.setPassword(password);
	}


    /**
     * Applies the format to each of the seven facades in turn; this class keeps no format of its
     * own, so the getters return facades set to whatever was last passed here.
     */
    @Override
	public void setDataTransferFormat(DataTransferFormat dtf) {
		slaveServerApi.setDataTransferFormat(dtf);
		dataSourceApi.setDataTransferFormat(dtf);
		transApi.setDataTransferFormat(dtf);
		jobApi.setDataTransferFormat(dtf);
		userApi.setDataTransferFormat(dtf);
		logApi.setDataTransferFormat(dtf);
		repositoryApi.setDataTransferFormat(dtf);
	}

    /**
     * Both timeouts go straight to the shared HTTP client; their units and meaning are those of
     * SimpleHttpClient.
     */
    @Override
    public void setConnectionTimeout(int connectionTimeout) {
        client.setConnectionTimeout(connectionTimeout);
    }

    @Override
    public void setSoTimeout(int soTimeout) {
        client.setSoTimeout(soTimeout);
    }

}
