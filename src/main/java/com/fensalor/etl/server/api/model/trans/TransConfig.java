/*
 * Root object for a transformation configuration document that pairs the transformation definition
 * with its execution settings, each mapped by XStream to the named child element.
 */
package com.fensalor.etl.server.api.model.trans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("transformation_configuration")
public class TransConfig {
	/**
	 * XML_TAG repeats the class alias above, so change both together.
	 */
	public static final String XML_TAG = "transformation_configuration";
	@XStreamAlias("transformation")
	private TransMeta transMeta;
	
	@XStreamAlias("transformation_execution_configuration")
	private TransExecConfig transExecConfig;

	public TransMeta getTransMeta() {
		return transMeta;
	}

	public void setTransMeta(TransMeta transMeta) {
		this.transMeta = transMeta;
	}

	public TransExecConfig getTransExecConfig() {
		return transExecConfig;
	}

	public void setTransExecConfig(TransExecConfig transExecConfig) {
		this.transExecConfig = transExecConfig;
	}
}
