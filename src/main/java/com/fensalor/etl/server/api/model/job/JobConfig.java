/*
 * Pairs a job definition with the settings for one run of it, as one XStream-mapped object under a
 * job_configuration root element; both parts stay null until set or unmarshalled.
 */
package com.fensalor.etl.server.api.model.job;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("job_configuration")
public class JobConfig {

	public static final String XML_TAG = "job_configuration";

	/**
	 * The definition is nested under a job element, not under the field name.
	 */
	@XStreamAlias("job")
	private JobMeta jobMeta;

	@XStreamAlias("job_execution_configuration")
	private JobExecConfig jobExecConfig;

	public JobMeta getJobMeta() {
		return jobMeta;
	}

	public void setJobMeta(JobMeta jobMeta) {
		this.jobMeta = jobMeta;
	}

	public JobExecConfig getJobExecConfig() {
		return jobExecConfig;
	}

	public void setJobExecConfig(JobExecConfig jobExecConfig) {
		this.jobExecConfig = jobExecConfig;
	}

}
