package com.fensalor.etl.server.api.model.log;

/**
 * Whether a step error came from the data a step read or from the system running it.
 */
public enum ErrorType {
	DATA,
	SYSTEM
}
