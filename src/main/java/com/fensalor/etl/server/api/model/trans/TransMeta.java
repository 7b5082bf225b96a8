package com.fensalor.etl.server.api.model.trans;

/**
 * The transformation document inside a transformation configuration.
 */
public class TransMeta {

}
