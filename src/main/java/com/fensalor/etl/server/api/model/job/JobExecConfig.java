/*
 * Holds the run options for a job as plain fields, and XStream maps each field to an element
 * inside job_execution_configuration. Boolean fields pass through BooleanConverter, so their text
 * form is whatever that converter reads and writes. Fields with no alias, such as arguments,
 * parameters, variables and repository, use their field names as element names. Every accessor
 * reads or writes one field directly, with no checks or defaults, and nothing ties one field to
 * another.
 */
package com.fensalor.etl.server.api.model.job;

import com.fensalor.etl.server.api.model.Argument;
import com.fensalor.etl.server.api.model.LogLevel;
import com.fensalor.etl.server.api.model.Parameter;
import com.fensalor.etl.server.api.model.Repository;
import com.fensalor.etl.server.api.model.Result;
import com.fensalor.etl.server.api.model.Variable;
import com.fensalor.etl.xstream.converter.BooleanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Date;
import java.util.List;

@XStreamAlias("job_execution_configuration")
public class JobExecConfig {

	/**
	 * Same text as the class alias, so XML-handling code can use the constant instead of repeating
	 * the literal.
	 */
	public static final String XML_TAG = "job_execution_configuration";

	/**
	 * Set independently of executingRemotely; nothing here stops both flags, or neither, from
	 * being true.
	 */
	@XStreamAlias("exec_local")
	@XStreamConverter(BooleanConverter.class)
	private boolean executingLocally;

	/** Execute the job remotely? */
	@XStreamAlias("exec_remote")
	@XStreamConverter(BooleanConverter.class)
	private boolean executingRemotely;

	/** The name of the remote server to execute this job on */
	@XStreamAlias("slaveserver")
	private String remoteServer;

	/** The list of arguments to send along with the job... */
	private List<Argument> arguments;

	/** The list of parameters to send along with the job... */
	private List<Parameter> parameters;

	/** The list of variables to set before launching the new job */
	private List<Variable> variables;

	@XStreamAlias("replay_date")
	private Date replayDate;

	@XStreamAlias("safe_mode")
	@XStreamConverter(BooleanConverter.class)
	private boolean safeModeEnabled;

	@XStreamAlias("log_level")
	private LogLevel logLevel;

	@XStreamAlias("clear_log")
	@XStreamConverter(BooleanConverter.class)
	private boolean clearingLog;

	/**
	 * Named previousResult in Java but written as a result element in the XML.
	 */
	@XStreamAlias("result")
	private Result previousResult;

	/**
	 * No alias, so it appears as a repository element, the field name.
	 */
	private Repository repository;

	@XStreamAlias("pass_export")
	@XStreamConverter(BooleanConverter.class)
	private boolean passingExport;

	@XStreamAlias("start_copy_name")
	private String startCopyName;

	/**
	 * A primitive int, so it reads 0 when never set, not null.
	 */
	@XStreamAlias("start_copy_nr")
	private int startCopyNr;

	@XStreamAlias("gather_metrics")
	@XStreamConverter(BooleanConverter.class)
	private boolean gatheringMetrics;

	/**
	 * Another converter-backed flag; it is false until set, like every boolean field here.
	 */
	@XStreamAlias("expand_remote_job")
	@XStreamConverter(BooleanConverter.class)
	private boolean expandingRemoteJob;

	/**
	 * Reads this flag alone; to know where the job runs, check isExecutingRemotely as well.
	 */
	public boolean isExecutingLocally() {
		return executingLocally;
	}

	public void setExecutingLocally(boolean executingLocally) {
		this.executingLocally = executingLocally;
	}

	public boolean isExecutingRemotely() {
		return executingRemotely;
	}

	public void setExecutingRemotely(boolean executingRemotely) {
		this.executingRemotely = executingRemotely;
	}

	public String getRemoteServer() {
		return remoteServer;
	}

	public void setRemoteServer(String remoteServer) {
		this.remoteServer = remoteServer;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this object; it
	 * is null if never set.
	 */
	public List<Argument> getArguments() {
		return arguments;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through here.
	 */
	public void setArguments(List<Argument> arguments) {
		this.arguments = arguments;
	}

	/**
	 * Same sharing as getArguments: the live list, or null.
	 */
	public List<Parameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}

	public List<Variable> getVariables() {
		return variables;
	}

	public void setVariables(List<Variable> variables) {
		this.variables = variables;
	}

	public Date getReplayDate() {
		return replayDate;
	}

	public void setReplayDate(Date replayDate) {
		this.replayDate = replayDate;
	}

	public boolean isSafeModeEnabled() {
		return safeModeEnabled;
	}

	public void setSafeModeEnabled(boolean safeModeEnabled) {
		this.safeModeEnabled = safeModeEnabled;
	}

	public LogLevel getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public boolean isClearingLog() {
		return clearingLog;
	}

	public void setClearingLog(boolean clearingLog) {
		this.clearingLog = clearingLog;
	}

	public Result getPreviousResult() {
		return previousResult;
	}

	public void setPreviousResult(Result previousResult) {
		this.previousResult = previousResult;
	}

	public Repository getRepository() {
		return repository;
	}

	public void setRepository(Repository repository) {
		this.repository = repository;
	}

	public boolean isPassingExport() {
		return passingExport;
	}

	public void setPassingExport(boolean passingExport) {
		this.passingExport = passingExport;
	}

	public String getStartCopyName() {
		return startCopyName;
	}

	public void setStartCopyName(String startCopyName) {
		this.startCopyName = startCopyName;
	}

	public int getStartCopyNr() {
		return startCopyNr;
	}

	/**
	 * Stores any int, negative values included, with no range check.
	 */
	public void setStartCopyNr(int startCopyNr) {
		this.startCopyNr = startCopyNr;
	}

	public boolean isGatheringMetrics() {
		return gatheringMetrics;
	}

	public void setGatheringMetrics(boolean gatheringMetrics) {
		this.gatheringMetrics = gatheringMetrics;
	}

	public boolean isExpandingRemoteJob() {
		return expandingRemoteJob;
	}

	public void setExpandingRemoteJob(boolean expandingRemoteJob) {
		this.expandingRemoteJob = expandingRemoteJob;
	}

}
