/*
 * Selects the servlet or RESTful transport the client factory builds clients for.
 */
package com.fensalor.etl.server.api.client;

public enum AETLServerApiType {
	SERVLET_API_TYPE,RESTFUL_API_TYPE;
}
