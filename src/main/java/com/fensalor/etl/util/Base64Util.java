package com.fensalor.etl.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Base64 helpers for the text the server sends.
 */
public class Base64Util {

	/**
	 * Base64 (line breaks allowed), then gunzip, then UTF-8 text.
	 */
	public static String decodeBase64ZippedString(String encoded) throws IOException {
		byte[] zipped = Base64.getMimeDecoder().decode(encoded);
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			in.close();
		}
	}
}
