package com.fensalor.etl.server.api.model.job;

/**
 * The job document inside a job configuration.
 */
public class JobMeta {

}
