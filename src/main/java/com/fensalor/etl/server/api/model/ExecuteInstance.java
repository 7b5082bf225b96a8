/*
 * Describes one execution instance by its name, meta id, instance id, status text and kind,
 * serialized by XStream under the element name ExecuteInstance. The constructor sets all five
 * fields, and the setters can change each of them later.
 */
package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ExecuteInstance")
public class ExecuteInstance {

	
	/**
	 * These are the values meant for instType, but the constructor does not check instType against
	 * them, so any string is stored as given.
	 */
	public  final static String EXECUTE_INSTANCE_TYPE_TRANS="TRANS";
	
	public  final static String EXECUTE_INSTANCE_TYPE_JOB="JOB";
	
	private String name;
	
	private  String metaId;
	
	private String instId;
	
	private String statusDesc;
	private String instType;
	public ExecuteInstance(String name, String metaId, String instId, String statusDesc,String instType) {
		super();
		this.name = name;
		this.metaId = metaId;
		this.instId = instId;
		this.statusDesc = statusDesc;
		this.instType=instType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMetaId() {
		return metaId;
	}
	public void setMetaId(String metaId) {
		this.metaId = metaId;
	}
	public String getInstId() {
		return instId;
	}
	public void setInstId(String instId) {
		this.instId = instId;
	}
	public String getStatusDesc() {
		return statusDesc;
	}
	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
	public String getInstType() {
		return instType;
	}
	public void setInstType(String instType) {
		this.instType = instType;
	}
	
	
}
