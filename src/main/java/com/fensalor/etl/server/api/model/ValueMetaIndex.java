package com.fensalor.etl.server.api.model;

/**
 * The index of a value in its row metadata.
 */
public class ValueMetaIndex {

}
