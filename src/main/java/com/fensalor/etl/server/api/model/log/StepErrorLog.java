/*
 * Records errors from one step of a transformation run and is mapped by XStream under
 * step_err_log. It holds an id and a batch id, the transformation and step names, an error count,
 * stack, column, code and data text, a log time and an ErrorType. Accessors set and return each
 * field unchanged; nothing here checks the values or links them.
 */
package com.fensalor.etl.server.api.model.log;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.sql.Timestamp;

@XStreamAlias("step_err_log")
public class StepErrorLog {
	/**
	 * No alias, so its element is id; the batch number goes under id_batch instead.
	 */
	private long id;

	@XStreamAlias("id_batch")
	private long batchId;

	@XStreamAlias("trans_name")
	private String transName;

	@XStreamAlias("step_name")
	private String stepName;

	/**
	 * An int count, 0 when unset, while the error text fields stay null until set.
	 */
	@XStreamAlias("aetl_err_cnt")
	private int aetlErrCnt;

	@XStreamAlias("aetl_err_stack")
	private String aetlErrStack;

	@XStreamAlias("aetl_err_col")
	private String aetlErrCol;

	@XStreamAlias("aetl_err_code")
	private String aetlErrCode;

	@XStreamAlias("aetl_err_data")
	private String aetlErrData;

	/**
	 * java.sql.Timestamp, which can hold nanoseconds beyond the milliseconds of a java.util.Date.
	 */
	@XStreamAlias("log_date")
	private Timestamp logDate;

	@XStreamAlias("error_type")
	private ErrorType errorType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public int getAetlErrCnt() {
		return aetlErrCnt;
	}

	public void setAetlErrCnt(int aetlErrCnt) {
		this.aetlErrCnt = aetlErrCnt;
	}

	public String getAetlErrStack() {
		return aetlErrStack;
	}

	public void setAetlErrStack(String aetlErrStack) {
		this.aetlErrStack = aetlErrStack;
	}

	public String getAetlErrCol() {
		return aetlErrCol;
	}

	public void setAetlErrCol(String aetlErrCol) {
		this.aetlErrCol = aetlErrCol;
	}

	public String getAetlErrCode() {
		return aetlErrCode;
	}

	public void setAetlErrCode(String aetlErrCode) {
		this.aetlErrCode = aetlErrCode;
	}

	public String getAetlErrData() {
		return aetlErrData;
	}

	public void setAetlErrData(String aetlErrData) {
		this.aetlErrData = aetlErrData;
	}

	public long getBatchId() {
		return batchId;
	}

	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}

	public Timestamp getLogDate() {
		return logDate;
	}

	public void setLogDate(Timestamp logDate) {
		this.logDate = logDate;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}

}
