/*
 * Pairs one row metadata object with a list of data rows so that XStream can write them as a
 * compact samples element, with the metadata in a row-meta child and each row in its own row-data
 * child.
 */
package com.fensalor.etl.server.api.model.trans.step;

import com.fensalor.etl.server.api.model.RowData;
import com.fensalor.etl.server.api.model.RowMeta;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * A sample row and rowmeta for a compact XML export
 * of a row set.
 * 
 */
@XStreamAlias("samples")
public class SampleRowMeta {

	@XStreamAlias("row-meta")
    private RowMeta rowMeta;
	
	/**
	 * As an implicit collection, each list item becomes a row-data element directly under samples,
	 * with no wrapping list element.
	 */
	@XStreamImplicit(itemFieldName = "row-data")
    private List<RowData> rowDatas;

	public RowMeta getRowMeta() {
		return rowMeta;
	}

	public void setRowMeta(RowMeta rowMeta) {
		this.rowMeta = rowMeta;
	}

	public List<RowData> getRowDatas() {
		return rowDatas;
	}

	public void setRowDatas(List<RowData> rowDatas) {
		this.rowDatas = rowDatas;
	}
    
}
