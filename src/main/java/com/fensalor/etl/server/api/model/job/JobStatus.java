/*
 * Carries a reported job state, read from XML under a jobstatus element: name, id, status and
 * error text, a block of log text with its first and last line numbers, and a Result. Only
 * loggingStr has a setter. XStream writes fields directly, so unmarshalling can still fill the
 * rest, which are then read through getters. toString lists every field and shows null values as
 * the text null.
 */
package com.fensalor.etl.server.api.model.job;

import com.fensalor.etl.server.api.model.Result;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("jobstatus")
public class JobStatus {

	/**
	 * Plain status names; nothing in this class compares statusDesc against them, so any check
	 * must match this exact, case-sensitive text.
	 */
	public static final String FINISHED = "Finished";
	public static final String RUNNING = "Running";
	public static final String WAITING = "Waiting";
	public static final String STOPPED = "Stopped";
	public static final String HALTING = "Halting";

	@XStreamAlias("jobname")
	private String jobName;

	@XStreamAlias("id")
	private String id;

	@XStreamAlias("status_desc")
	private String statusDesc;

	@XStreamAlias("error_desc")
	private String errorDesc;

	@XStreamAlias("logging_string")
	private String loggingStr;

	/**
	 * Both line numbers are ints and read 0 when the element is absent.
	 */
	@XStreamAlias("first_log_line_nr")
	private int firstLoggingLineNr;

	@XStreamAlias("last_log_line_nr")
	private int lastLoggingLineNr;

	private Result result;

	public String getJobName() {
		return jobName;
	}

	public String getId() {
		return id;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public String getLoggingStr() {
		return loggingStr;
	}

	public void setLoggingStr(String loggingStr) {
		this.loggingStr = loggingStr;
	}

	public int getFirstLoggingLineNr() {
		return firstLoggingLineNr;
	}

	public int getLastLoggingLineNr() {
		return lastLoggingLineNr;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "JobStatus [jobName=" + jobName + ", id=" + id + ", statusDesc=" + statusDesc + ", errorDesc="
				+ errorDesc + ", loggingStr=" + loggingStr + ", firstLoggingLineNr=" + firstLoggingLineNr
				+ ", lastLoggingLineNr=" + lastLoggingLineNr + ", result=" + result + "]";
	}

}
