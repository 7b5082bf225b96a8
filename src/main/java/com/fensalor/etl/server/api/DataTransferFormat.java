/*
 * Names the formats a caller passes to setDataTransferFormat for response data.
 */
package com.fensalor.etl.server.api;

public enum DataTransferFormat {
	XML_DTF,
	JSON_DTF
}
