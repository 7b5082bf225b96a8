/*
 * Identifies a transformation by name, metadata id and instance id, with the XStream alias
 * TransKey. equals and hashCode are not overridden, so two keys with the same values are still
 * different objects to collections.
 */
package com.fensalor.etl.server.api.model.trans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransKey")
public class TransKey {
	private String transName;
	private String transMetaId;
	private String transInstId;
	
	/**
	 * The empty constructor leaves all three fields null until the setters run.
	 */
	public TransKey() {
		
	}
	
	public TransKey(String transName, String transMetaId, String transInstId) {
		this.transName = transName;
		this.transMetaId = transMetaId;
		this.transInstId = transInstId;
	}
	
	public String getTransName() {
		return transName;
	}
	
	public void setTransName(String transName) {
		this.transName = transName;
	}
	
	public String getTransMetaId() {
		return transMetaId;
	}
	
	public void setTransMetaId(String transMetaId) {
		this.transMetaId = transMetaId;
	}
	
	public String getTransInstId() {
		return transInstId;
	}
	
	public void setTransInstId(String transInstId) {
		this.transInstId = transInstId;
	}
	
}
