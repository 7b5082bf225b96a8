/*
 * Wraps a single row's value-data element; each row-data element in ResultRows becomes one
 * RowData.
 */
package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("row-data")
public class RowData {

	@XStreamAlias("value-data")
	private ValueData valueData;

	public ValueData getValueData() {
		return valueData;
	}

	public void setValueData(ValueData valueData) {
		this.valueData = valueData;
	}
	
}
