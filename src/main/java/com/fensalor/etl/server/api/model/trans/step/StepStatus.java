/*
 * The state of one copy of a step, read from a stepstatus element through XStream. The aliases map
 * snake_case names onto the fields, and the line and error counters are longs.
 */
package com.fensalor.etl.server.api.model.trans.step;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The state of one step copy of a running transformation.
 */
@XStreamAlias("stepstatus")
public class StepStatus {

	@XStreamAlias("stepname")
	private String stepName;

	/**
	 * The copy number, which together with the step name tells apart rows of a step that runs in
	 * several copies.
	 */
	private int copy;

	@XStreamAlias("lines_read")
	private long linesRead;

	@XStreamAlias("lines_written")
	private long linesWritten;

	private long errors;

	@XStreamAlias("status_desc")
	private String statusDesc;

	public String getStepName() {
		return stepName;
	}

	public int getCopy() {
		return copy;
	}

	public long getLinesRead() {
		return linesRead;
	}

	public long getLinesWritten() {
		return linesWritten;
	}

	public long getErrors() {
		return errors;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

}
