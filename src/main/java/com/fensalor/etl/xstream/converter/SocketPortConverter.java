/*
 * XStream converter that builds a SocketPort from its text form, reading the whole string as a
 * decimal port number.
 */
package com.fensalor.etl.xstream.converter;

import com.fensalor.etl.server.api.model.socketport.SocketPort;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

public class SocketPortConverter extends AbstractSingleValueConverter {

	public boolean canConvert(Class clazz) {
		return clazz.equals(SocketPort.class);
	}

	public Object fromString(String str) {
		SocketPort socketPort = new SocketPort();
		// Null, empty or non-numeric text makes Integer.parseInt throw NumberFormatException.
		socketPort.setPort(Integer.parseInt(str));
		return socketPort;
	}
}
