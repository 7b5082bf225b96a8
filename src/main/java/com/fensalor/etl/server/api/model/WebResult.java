package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The server's reply to an operation: result is OK or ERROR, message says why, id names what the
 * operation made (a deployed meta id, or METAID&INSTID for a prepared run).
 */
@XStreamAlias("webresult")
public class WebResult {

	private String result;

	private String message;

	private String id;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
