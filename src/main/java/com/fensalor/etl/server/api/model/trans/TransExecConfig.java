/*
 * XStream-mapped settings for one transformation run, read from or written to a
 * transformation_execution_configuration element. Each boolean goes through BooleanConverter,
 * which turns the element text into a primitive flag. The strings, the date, the log level, the
 * previous result and the repository map by alias or by field name. The class holds state only:
 * every getter returns the stored value or reference, and every setter replaces it with no checks
 * between fields.
 */
package com.fensalor.etl.server.api.model.trans;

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

@XStreamAlias("transformation_execution_configuration")
public class TransExecConfig {
	/**
	 * The local, remote and clustered flags are independent booleans, and nothing in this class
	 * stops more than one from being true at once, so any choice between them is made by the code
	 * that reads them.
	 */
	@XStreamAlias("exec_local")
	@XStreamConverter(BooleanConverter.class)
	private boolean executingLocally;
	
	/**
	 * The remote server is held as a plain string from the slaveserver element, so any lookup of
	 * the actual server is left to callers.
	 */
	@XStreamAlias("slaveserver")
	private String remoteServer;
	
	@XStreamAlias("exec_remote")
	@XStreamConverter(BooleanConverter.class)
	private boolean executingRemotely;
	
	@XStreamAlias("pass_export")
	@XStreamConverter(BooleanConverter.class)
	private boolean passingExport;
	
	@XStreamAlias("exec_cluster")
	@XStreamConverter(BooleanConverter.class)
	private boolean executingClustered;
	
	/**
	 * The four cluster_ flags are read and written independently. Each is false when its element
	 * is absent, because no field here has an initializer.
	 */
	@XStreamAlias("cluster_post")
	@XStreamConverter(BooleanConverter.class)
	private boolean clusterPosting;
	
	@XStreamAlias("cluster_prepare")
	@XStreamConverter(BooleanConverter.class)
	private boolean clusterPreparing;
	
	@XStreamAlias("cluster_start")
	@XStreamConverter(BooleanConverter.class)
	private boolean clusterStarting;
	
	@XStreamAlias("cluster_show_trans")
	@XStreamConverter(BooleanConverter.class)
	private boolean clusterShowingTrans;
	
	/**
	 * Arguments, parameters and variables have no alias, so XStream names their elements after the
	 * fields. When an element is absent the list stays null rather than empty, so callers must
	 * check for null before iterating.
	 */
	private List<Argument> arguments;
	
	private List<Parameter> parameters;
	
	private List<Variable> variables;
	
	/**
	 * No field-level converter is attached, so the date format comes from whatever converter the
	 * XStream instance uses for Date.
	 */
	@XStreamAlias("replay_date")
	private Date replayDate;
	
	@XStreamAlias("safe_mode")
	@XStreamConverter(BooleanConverter.class)
	private boolean safeModeEnabled;
	
	/**
	 * The log level is an object mapped under log_level and is null when that element is missing.
	 */
	@XStreamAlias("log_level")
	private LogLevel logLevel;
	
	@XStreamAlias("clear_log")
	@XStreamConverter(BooleanConverter.class)
	private boolean clearingLog;
	
	/**
	 * The result of an earlier run is stored under the result element and handed out by reference
	 * through getPreviousResult.
	 */
	@XStreamAlias("result")
	private Result previousResult;
	
	private Repository repository;
	
	@XStreamAlias("gather_metrics")
	@XStreamConverter(BooleanConverter.class)
	private boolean gatheringMetrics;
	
	@XStreamAlias("show_subcomponents")
	@XStreamConverter(BooleanConverter.class)
	private boolean showingSubComponents;
	
	/**
	 * The field name setLogfile produces the accessor names isSetLogfile and setSetLogfile, so
	 * renaming the field means renaming both accessors. The XML element stays log_file because of
	 * the alias.
	 */
	@XStreamAlias("log_file")
	@XStreamConverter(BooleanConverter.class)
	private boolean setLogfile;
	
	@XStreamAlias("log_file_append")
	@XStreamConverter(BooleanConverter.class)
	private boolean setAppendLogfile;
	
	@XStreamAlias("log_filename")
	private String logFileName;
	
	@XStreamAlias("create_parent_folder")
	@XStreamConverter(BooleanConverter.class)
	private boolean createParentFolder;

	public boolean isExecutingLocally() {
		return executingLocally;
	}

	public void setExecutingLocally(boolean executingLocally) {
		this.executingLocally = executingLocally;
	}

	public String getRemoteServer() {
		return remoteServer;
	}

	public void setRemoteServer(String remoteServer) {
		this.remoteServer = remoteServer;
	}

	public boolean isExecutingRemotely() {
		return executingRemotely;
	}

	public void setExecutingRemotely(boolean executingRemotely) {
		this.executingRemotely = executingRemotely;
	}

	public boolean isPassingExport() {
		return passingExport;
	}

	public void setPassingExport(boolean passingExport) {
		this.passingExport = passingExport;
	}

	public boolean isExecutingClustered() {
		return executingClustered;
	}

	public void setExecutingClustered(boolean executingClustered) {
		this.executingClustered = executingClustered;
	}

	public boolean isClusterPosting() {
		return clusterPosting;
	}

	public void setClusterPosting(boolean clusterPosting) {
		this.clusterPosting = clusterPosting;
	}

	public boolean isClusterPreparing() {
		return clusterPreparing;
	}

	public void setClusterPreparing(boolean clusterPreparing) {
		this.clusterPreparing = clusterPreparing;
	}

	public boolean isClusterStarting() {
		return clusterStarting;
	}

	public void setClusterStarting(boolean clusterStarting) {
		this.clusterStarting = clusterStarting;
	}

	public boolean isClusterShowingTrans() {
		return clusterShowingTrans;
	}

	public void setClusterShowingTrans(boolean clusterShowingTrans) {
		this.clusterShowingTrans = clusterShowingTrans;
	}

	public List<Argument> getArguments() {
		return arguments;
	}

	/**
	 * The setter stores the caller's list itself, so later changes to that list show through
	 * getArguments. The same holds for parameters and variables.
	 */
	public void setArguments(List<Argument> arguments) {
		this.arguments = arguments;
	}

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

	public boolean isGatheringMetrics() {
		return gatheringMetrics;
	}

	public void setGatheringMetrics(boolean gatheringMetrics) {
		this.gatheringMetrics = gatheringMetrics;
	}

	public boolean isShowingSubComponents() {
		return showingSubComponents;
	}

	public void setShowingSubComponents(boolean showingSubComponents) {
		this.showingSubComponents = showingSubComponents;
	}

	public boolean isSetLogfile() {
		return setLogfile;
	}

	public void setSetLogfile(boolean setLogfile) {
		this.setLogfile = setLogfile;
	}

	public boolean isSetAppendLogfile() {
		return setAppendLogfile;
	}

	public void setSetAppendLogfile(boolean setAppendLogfile) {
		this.setAppendLogfile = setAppendLogfile;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public boolean isCreateParentFolder() {
		return createParentFolder;
	}

	public void setCreateParentFolder(boolean createParentFolder) {
		this.createParentFolder = createParentFolder;
	}

}
