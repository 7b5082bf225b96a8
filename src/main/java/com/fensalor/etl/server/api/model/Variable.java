package com.fensalor.etl.server.api.model;

/**
 * A variable set before a run, sent inside an execution configuration.
 */
public class Variable {

}
