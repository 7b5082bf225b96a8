/*
 * Bundles the parameters of a data sampling request on one step. It names the transformation by
 * both name and id, the step and which copy of it, how many lines to take, and the step type.
 * Values are only stored and returned; none are checked.
 */
package com.fensalor.etl.server.api.model.trans.step;

/**
 * 步骤数据采样配置信息
 * 
 */
public class StepSniffConfig {
	
	/**
     * 转换名
     */
	private String transName;
	
	/**
     * 转换id
     */
	private String transId;
	
	/**
     * 步骤名
     */
	private String stepName;
	
	/**
     * 步骤编号
     */
	private int copyNr ;	
	/**
     * 取值行数
     */
	private int nrLines;
	
	/**
     * 步骤类型
     */
	private String stepType;
	
	
	/**
	 * This is the only constructor, so every instance starts with all six values given; nulls and
	 * negative numbers are accepted, and the setters can replace any value later.
	 */
	public StepSniffConfig(String transName, String transId, String stepName,
			int copyNr, int nrLines, String stepType) {
		this.transName = transName;
		this.transId = transId;
		this.stepName = stepName;
		this.copyNr = copyNr;
		this.nrLines = nrLines;
		this.stepType = stepType;
	}
	
	public String getTransName() {
		return transName;
	}
	public void setTransName(String transName) {
		this.transName = transName;
	}
	public String getTransId() {
		return transId;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	public int getCopyNr() {
		return copyNr;
	}
	public void setCopyNr(int copyNr) {
		this.copyNr = copyNr;
	}
	public int getNrLines() {
		return nrLines;
	}
	public void setNrLines(int nrLines) {
		this.nrLines = nrLines;
	}

	public String getStepType() {
		return stepType;
	}

	public void setStepType(String stepType) {
		this.stepType = stepType;
	}
	
	
	
}
