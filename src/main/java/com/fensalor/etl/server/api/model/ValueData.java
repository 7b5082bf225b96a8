/*
 * Holds one value, either as bytes from the binary-string element or as an index-value number;
 * indexValue is an Integer, so it stays null when its element is absent.
 */
package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("value-data")
public class ValueData {

	@XStreamAlias("binary-string")
	private byte[] binaryValue;
	
	@XStreamAlias("index-value")
	private Integer indexValue;

	public byte[] getBinaryValue() {
		return binaryValue;
	}

	public void setBinaryValue(byte[] binaryValue) {
		this.binaryValue = binaryValue;
	}

	public Integer getIndexValue() {
		return indexValue;
	}

	public void setIndexValue(Integer indexValue) {
		this.indexValue = indexValue;
	}
}
