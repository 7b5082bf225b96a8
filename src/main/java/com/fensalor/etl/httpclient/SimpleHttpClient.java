/*
 * Sends HTTP requests to one host and port through a single commons-httpclient HttpClient. Each
 * public method builds an absolute URL from the path it is given. It then prepares the request
 * body: raw XML text, a form-encoded body, or for DELETE a query string. All requests go through
 * execute, which reads the current credentials, runs the request, rejects any status outside 2xx,
 * returns the body bytes and releases the connection. Port and credentials are read at each
 * request, so the setters affect only later calls. Every response body is decoded as UTF-8
 * whatever charset the server declares.
 */
package com.fensalor.etl.httpclient;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.apache.commons.httpclient.util.URIUtil;

/**
 * HTTP client of one AETL server host. Every request carries HTTP Basic credentials; a reply
 * status other than 2xx is an IOException.
 */
public class SimpleHttpClient {

	public static final int DEFAULT_PORT = 8080;
	public static final String DEFAULT_USERNAME = "admin";
	public static final String DEFAULT_PASSWORD = "admin";

	private static final String CHARSET = "UTF-8";

	private final String hostname;
	/**
	 * Port, username and password are not final; they are read at request time, so changing them
	 * between calls is allowed.
	 */
	private int port = DEFAULT_PORT;
	private String username = DEFAULT_USERNAME;
	private String password = DEFAULT_PASSWORD;

	/**
	 * The multi-threaded connection manager keeps a pool of connections, so several requests on
	 * this one client can be in flight at once.
	 */
	private final HttpClient httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());

	public SimpleHttpClient(String hostname) {
		this.hostname = hostname;
		// Preemptive authentication sends the Basic header on the first request instead of waiting
		// for a 401 challenge, saving a round trip per call.
		httpClient.getParams().setAuthenticationPreemptive(true);
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Sets the time, in milliseconds, allowed for opening a connection; it applies to the
	 * connection manager, so to every later request.
	 */
	public void setConnectionTimeout(int millisecond) {
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(millisecond);
	}

	/**
	 * Sets the socket read timeout in milliseconds; as with the socket option, 0 means wait
	 * without limit.
	 */
	public void setSoTimeout(int millisecond) {
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(millisecond);
	}

	public String executeHttpGet(String url) throws IOException {
		return new String(executeHttpGetBytes(url), CHARSET);
	}

	public byte[] executeHttpGetBytes(String url) throws IOException {
		return execute(new GetMethod(getFullURL(url)));
	}

	/**
	 * Sends the string itself as the request body.
	 */
	public String executeHttpPost(String url, String body) throws IOException {
		PostMethod method = new PostMethod(getFullURL(url));
		method.setRequestEntity(new StringRequestEntity(body, "text/xml", CHARSET));
		return new String(execute(method), CHARSET);
	}

	public String executeHttpPost(String url, Map<String, String> params) throws IOException {
		return executeWithForm(new PostMethod(getFullURL(url)), params);
	}

	public String executeHttpPut(String url, Map<String, String> params) throws IOException {
		return executeWithForm(new PutMethod(getFullURL(url)), params);
	}

	/**
	 * The parameters go into the query string, after any query the url already has, encoded as
	 * the GET queries are: a space as %20, a plus as %2B.
	 */
	public String executeHttpDelete(String url, Map<String, String> params) throws IOException {
		StringBuilder fullURL = new StringBuilder(getFullURL(url));
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Adds '?' only while the URL has no query yet, then '&'. For example, "/x?a=1" with
			// {b: "c d"} becomes "/x?a=1&b=c%20d". A null value gives "b=". Parameters appear in
			// the map's iteration order.
			fullURL.append(fullURL.indexOf("?") < 0 ? '?' : '&').append(URIUtil.encodeWithinQuery(entry.getKey(), CHARSET))
					.append('=').append(entry.getValue() == null ? "" : URIUtil.encodeWithinQuery(entry.getValue(), CHARSET));
		}
		return new String(execute(new DeleteMethod(fullURL.toString())), CHARSET);
	}

	private String executeWithForm(EntityEnclosingMethod method, Map<String, String> params) throws IOException {
		// Unlike the DELETE query, form encoding writes a space as '+'.
		method.setRequestEntity(new StringRequestEntity(formEncode(params), "application/x-www-form-urlencoded", CHARSET));
		return new String(execute(method), CHARSET);
	}

	private byte[] execute(HttpMethod method) throws IOException {
		// Credentials are set again on every call from the current fields, with AuthScope.ANY so
		// that they match any host and realm.
		httpClient.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
		try {
			int status = httpClient.executeMethod(method);
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP status " + status + " from " + method.getURI());
			}
			return method.getResponseBody();
		} finally {
			// The connection goes back to the pool even when the status check or body read throws;
			// otherwise each failed call would hold a pooled connection.
			method.releaseConnection();
		}
	}

	private String formEncode(Map<String, String> params) {
		NameValuePair[] pairs = new NameValuePair[params.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs[i++] = new NameValuePair(entry.getKey(), entry.getValue());
		}
		return EncodingUtil.formUrlEncode(pairs, CHARSET);
	}

	private String getFullURL(String url) {
		return "http://" + hostname + ":" + port + url;
	}
}
