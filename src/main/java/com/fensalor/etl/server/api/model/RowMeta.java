package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The metadata of a row: value-meta elements sit directly inside row-meta.
 */
@XStreamAlias("row-meta")
public class RowMeta {

	@XStreamImplicit(itemFieldName = "value-meta")
	private List<ValueMeta> valueMetas;

	public List<ValueMeta> getValueMetas() {
		return valueMetas;
	}

}
