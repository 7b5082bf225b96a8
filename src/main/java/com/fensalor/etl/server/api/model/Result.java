/*
 * Maps an XStream result element into a read-only object: each counter, flag and text is read from
 * the snake_case element named in its alias, the boolean flags go through BooleanConverter, and
 * nested result files and rows bind to ResultFile and ResultRows. The class has only getters, so
 * its values come from unmarshalling, and fields whose elements are absent keep their Java
 * defaults of 0, false or null.
 */
package com.fensalor.etl.server.api.model;

import com.fensalor.etl.xstream.converter.BooleanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("result")
public class Result {

	@XStreamAlias("nr_errors")
	private long nrErrors;
	
	@XStreamAlias("lines_input")
	private long nrLinesInput;
	
	@XStreamAlias("lines_output")
	private long nrLinesOutput;
	
	@XStreamAlias("lines_updated")
	private long nrLinesUpdated;
	
	@XStreamAlias("lines_read")
	private long nrLinesRead;
	
	@XStreamAlias("lines_written")
	private long nrLinesWritten;
	
	@XStreamAlias("lines_deleted")
	private long nrLinesDeleted;
	
	@XStreamAlias("nr_files_retrieved")
	private long nrFilesRetrieved;
	
	/**
	 * This is the overall success flag; it has no alias, so its element is named result, the same
	 * as the enclosing element.
	 */
	@XStreamConverter(BooleanConverter.class)
	private boolean result;
	
	@XStreamAlias("entry_nr")
	private long entryNr;
	
	@XStreamAlias("exit_status")
	private int exitStatus;
	
	/**
	 * Implicit collection: result-file elements sit directly inside result with no wrapper
	 * element, and the list is null when none are present.
	 */
	@XStreamImplicit(itemFieldName = "result-file")
	private List<ResultFile> resultFiles;
	
	/**
	 * Unlike the other fields this one is public, so code can set stopped directly; it is read
	 * from is_stopped through BooleanConverter.
	 */
	@XStreamAlias("is_stopped")
	@XStreamConverter(BooleanConverter.class)
	public boolean stopped;
	
	@XStreamAlias("lines_rejected")
	private long nrLinesRejected;
	
	@XStreamAlias("log_channel_id")
	private String logChannelId;
	
	@XStreamAlias("log_text")
	private String logText;
	
	@XStreamAlias("result-rows")
	private ResultRows resultRows;
	
	public long getNrErrors() {
		return nrErrors;
	}

	public long getNrLinesInput() {
		return nrLinesInput;
	}

	public long getNrLinesOutput() {
		return nrLinesOutput;
	}

	public long getNrLinesUpdated() {
		return nrLinesUpdated;
	}

	public long getNrLinesRead() {
		return nrLinesRead;
	}

	public long getNrLinesWritten() {
		return nrLinesWritten;
	}

	public long getNrLinesDeleted() {
		return nrLinesDeleted;
	}

	public long getNrFilesRetrieved() {
		return nrFilesRetrieved;
	}

	public boolean isResult() {
		return result;
	}

	public long getEntryNr() {
		return entryNr;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public List<ResultFile> getResultFiles() {
		return resultFiles;
	}

	public boolean isStopped() {
		return stopped;
	}

	public long getNrLinesRejected() {
		return nrLinesRejected;
	}

	public String getLogChannelId() {
		return logChannelId;
	}

	public String getLogText() {
		return logText;
	}

	public ResultRows getResultRows() {
		return resultRows;
	}

	/**
	 * Lists every field, including the whole logText and each nested result file and row set, so
	 * the string can grow large.
	 */
	@Override
	public String toString() {
		return "Result [nrErrors=" + nrErrors + ", nrLinesInput="
				+ nrLinesInput + ", nrLinesOutput=" + nrLinesOutput
				+ ", nrLinesUpdated=" + nrLinesUpdated + ", nrLinesRead="
				+ nrLinesRead + ", nrLinesWritten=" + nrLinesWritten
				+ ", nrLinesDeleted=" + nrLinesDeleted + ", nrFilesRetrieved="
				+ nrFilesRetrieved + ", result=" + result + ", entryNr="
				+ entryNr + ", exitStatus=" + exitStatus + ", resultFiles="
				+ resultFiles + ", stopped=" + stopped + ", nrLinesRejected="
				+ nrLinesRejected + ", logChannelId=" + logChannelId
				+ ", logText=" + logText + ", resultRows=" + resultRows + "]";
	}
	
}
