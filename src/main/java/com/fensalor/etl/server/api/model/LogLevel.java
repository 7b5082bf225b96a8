package com.fensalor.etl.server.api.model;

/**
 * The logging level of a run, sent inside an execution configuration.
 */
public class LogLevel {

}
