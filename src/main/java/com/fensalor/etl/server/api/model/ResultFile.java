/*
 * Describes one file named in a Result, filled through its setters or by XStream under
 * result_file; parentorigin maps to originParent, and DateConverter parses timestamp. There are no
 * getters, so only toString reads the values back.
 */
package com.fensalor.etl.server.api.model;

import com.fensalor.etl.xstream.converter.DateConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Date;

@XStreamAlias("result_file")
public class ResultFile {
	
	/**
	 * Numeric file kind, stored as given with no range check here.
	 */
	private int type;
	
	private String file;
	
	@XStreamAlias("parentorigin")
	private String originParent;
	
	private String origin;
	
	private String comment;
	
	@XStreamConverter(DateConverter.class)
	private Date timestamp;

	public void setType(int type) {
		this.type = type;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setOriginParent(String originParent) {
		this.originParent = originParent;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		return "ResultFile [type=" + type + ", file=" + file
				+ ", originParent=" + originParent + ", origin=" + origin
				+ ", comment=" + comment + ", timestamp=" + timestamp + "]";
	}
	
}
