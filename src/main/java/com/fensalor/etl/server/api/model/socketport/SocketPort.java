package com.fensalor.etl.server.api.model.socketport;

/**
 * A socket port number, read from its text by SocketPortConverter.
 */
public class SocketPort {

	private int port;

	public void setPort(int port) {
		this.port = port;
	}

}
