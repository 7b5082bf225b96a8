/*
 * One trans_log row read through XStream. The aliases map the snake_case element names (id_batch,
 * trans_name, start_date, end_date) onto the camel-case fields. The remaining fields use their own
 * names.
 */
package com.fensalor.etl.server.api.model.log;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.sql.Timestamp;

/**
 * One row of the transformation log, written when a run ends.
 */
@XStreamAlias("trans_log")
public class TransLog {

	/**
	 * The row id is what the log API's delete call takes to remove this row.
	 */
	private long id;

	@XStreamAlias("id_batch")
	private long batchId;

	@XStreamAlias("trans_name")
	private String transName;

	private String status;

	private long errors;

	@XStreamAlias("start_date")
	private Timestamp startDate;

	@XStreamAlias("end_date")
	private Timestamp endDate;

	public long getId() {
		return id;
	}

	public long getBatchId() {
		return batchId;
	}

	public String getTransName() {
		return transName;
	}

	public String getStatus() {
		return status;
	}

	public long getErrors() {
		return errors;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

}
