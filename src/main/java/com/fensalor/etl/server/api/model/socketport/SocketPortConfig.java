/*
 * Mutable value object that carries the ends of one socket link: a starting port number and host
 * name, a cluster run id and transformation name, and for each of the source and target sides a
 * slave name, step name and step copy. It has no serialization annotations and no behaviour beyond
 * its accessors.
 */
package com.fensalor.etl.server.api.model.socketport;

public class SocketPortConfig {
	/**
	 * Only the first port of the range is held, and nothing here checks that it lies between 0 and
	 * 65535 or records where the range ends.
	 */
	private int portRangeStart;
	
	private String hostname;
	
	private String clusterRunId;
	
	private String transName;
	
	private String sourceSlaveName;
	
	private String sourceStepName;
	
	/**
	 * Step copies are kept as text, not as numbers, so a caller that needs the copy index must
	 * parse it.
	 */
	private String sourceStepCopy;
	
	private String targetSlaveName;
	
	private String targetStepName;
	
	private String targetStepCopy;

	/**
	 * The only constructor takes all ten values and stores them unchecked, nulls included. The
	 * source and target triples are all strings in the same order, so swapping them still
	 * compiles; keep the order source slave, step and copy, then target slave, step and copy.
	 */
	public SocketPortConfig(int portRangeStart, String hostname,
			String clusterRunId, String transName, String sourceSlaveName,
			String sourceStepName, String sourceStepCopy,
			String targetSlaveName, String targetStepName, String targetStepCopy) {
		this.portRangeStart = portRangeStart;
		this.hostname = hostname;
		this.clusterRunId = clusterRunId;
		this.transName = transName;
		this.sourceSlaveName = sourceSlaveName;
		this.sourceStepName = sourceStepName;
		this.sourceStepCopy = sourceStepCopy;
		this.targetSlaveName = targetSlaveName;
		this.targetStepName = targetStepName;
		this.targetStepCopy = targetStepCopy;
	}

	public int getPortRangeStart() {
		return portRangeStart;
	}

	public void setPortRangeStart(int portRangeStart) {
		this.portRangeStart = portRangeStart;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}


	public String getClusterRunId() {
		return clusterRunId;
	}

	public void setClusterRunId(String clusterRunId) {
		this.clusterRunId = clusterRunId;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getSourceSlaveName() {
		return sourceSlaveName;
	}

	public void setSourceSlaveName(String sourceSlaveName) {
		this.sourceSlaveName = sourceSlaveName;
	}

	public String getSourceStepName() {
		return sourceStepName;
	}

	public void setSourceStepName(String sourceStepName) {
		this.sourceStepName = sourceStepName;
	}

	public String getSourceStepCopy() {
		return sourceStepCopy;
	}

	public void setSourceStepCopy(String sourceStepCopy) {
		this.sourceStepCopy = sourceStepCopy;
	}

	public String getTargetSlaveName() {
		return targetSlaveName;
	}

	public void setTargetSlaveName(String targetSlaveName) {
		this.targetSlaveName = targetSlaveName;
	}

	public String getTargetStepName() {
		return targetStepName;
	}

	public void setTargetStepName(String targetStepName) {
		this.targetStepName = targetStepName;
	}

	public String getTargetStepCopy() {
		return targetStepCopy;
	}

	public void setTargetStepCopy(String targetStepCopy) {
		this.targetStepCopy = targetStepCopy;
	}
}
