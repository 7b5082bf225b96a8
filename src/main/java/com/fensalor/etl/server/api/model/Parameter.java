package com.fensalor.etl.server.api.model;

/**
 * A named parameter of a run, sent inside an execution configuration.
 */
public class Parameter {

}
