/*
 * Names one job instance by three strings: the job name, a job metadata id and an instance id,
 * mapped by XStream under a JobKey element.
 */
package com.fensalor.etl.server.api.model.job;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * No equals or hashCode override, so two keys holding equal strings still differ as map keys.
 */
@XStreamAlias("JobKey")
public class JobKey {
	private String jobName;
	private String jobMetaId;
	private String jobInstId;

	/**
	 * Leaves all three fields null.
	 */
	public JobKey() {

	}

	public JobKey(String jobName, String jobMetaId, String jobInstId) {
		this.jobName = jobName;
		this.jobMetaId = jobMetaId;
		this.jobInstId = jobInstId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobMetaId() {
		return jobMetaId;
	}

	public void setJobMetaId(String jobMetaId) {
		this.jobMetaId = jobMetaId;
	}

	public String getJobInstId() {
		return jobInstId;
	}

	public void setJobInstId(String jobInstId) {
		this.jobInstId = jobInstId;
	}

}
