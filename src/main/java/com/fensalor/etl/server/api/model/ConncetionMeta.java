/*
 * A database connection as XStream reads it from a connection element, each field taken from the
 * child element of the same name. Port stays text, as it is in the XML. There are no setters;
 * XStream fills the fields.
 */
package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Map;

/**
 * A database connection as the server stores it. Attribute keys are those of AttributeConstant.
 */
@XStreamAlias("connection")
public class ConncetionMeta {

	private String name;

	private String server;

	private String type;

	private String access;

	private String database;

	private String port;

	private String username;

	private String password;

	/**
	 * Keyed by attribute code; for example, PORT_NUMBER maps to "5432" and USE_POOLING to "N".
	 */
	private Map<String, String> attributes;

	public String getName() {
		return name;
	}

	public String getServer() {
		return server;
	}

	public String getType() {
		return type;
	}

	public String getAccess() {
		return access;
	}

	public String getDatabase() {
		return database;
	}

	public String getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

}
