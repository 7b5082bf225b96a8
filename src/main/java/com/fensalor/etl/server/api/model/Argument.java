package com.fensalor.etl.server.api.model;

/**
 * A command line argument of a run, sent inside an execution configuration.
 */
public class Argument {

}
