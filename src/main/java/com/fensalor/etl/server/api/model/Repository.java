package com.fensalor.etl.server.api.model;

/**
 * The repository a run or a slave server reads its resources from.
 */
public class Repository {

}
