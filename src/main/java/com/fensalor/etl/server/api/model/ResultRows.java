/*
 * Carries the rows returned inside a Result: one row-meta element plus any number of row-data
 * elements, read straight into a list that is null when none appear.
 */
package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("result-rows")
public class ResultRows {

	@XStreamAlias("row-meta")
	private RowMeta rowMeta;
	
	@XStreamImplicit(itemFieldName = "row-data")
	private List<RowData> rowDatas;
	
	public RowMeta getRowMeta() {
		return rowMeta;
	}

	public List<RowData> getRowDatas() {
		return rowDatas;
	}
	
}
