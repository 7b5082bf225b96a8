/*
 * Holds a step's sampled output for XStream as a step-sniff element: the row metadata, a row count
 * written as nr_rows, and the data rows.
 */
package com.fensalor.etl.server.api.model.trans.step;

import com.fensalor.etl.server.api.model.RowData;
import com.fensalor.etl.server.api.model.RowMeta;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 步骤转换之后， 数据行的元数据信息和数据信息
 * 
 */
@XStreamAlias("step-sniff")
public class StepSniff {
	
	@XStreamAlias("row-meta")
	private RowMeta rowMeta;
	
	/**
	 * Set separately from rowDatas; nothing here keeps it equal to the size of that list.
	 */
	@XStreamAlias("nr_rows")
	private int nrRows;
    
	/**
	 * Each row is written as a row-data element directly under step-sniff, with no wrapper element
	 * around the list.
	 */
	@XStreamImplicit(itemFieldName = "row-data")
	private List<RowData> rowDatas;

	public RowMeta getRowMeta() {
		return rowMeta;
	}

	public void setRowMeta(RowMeta rowMeta) {
		this.rowMeta = rowMeta;
	}

	public int getNrRows() {
		return nrRows;
	}

	public void setNrRows(int nrRows) {
		this.nrRows = nrRows;
	}

	public List<RowData> getRowDatas() {
		return rowDatas;
	}

	public void setRowDatas(List<RowData> rowDatas) {
		this.rowDatas = rowDatas;
	}

	
}
