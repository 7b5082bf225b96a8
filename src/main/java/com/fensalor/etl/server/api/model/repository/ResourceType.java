/*
 * Lists the kinds of repository item, each with a lowercase description and a file extension that
 * includes the leading dot, and maps an extension back to its kind.
 */
package com.fensalor.etl.server.api.model.repository;

import org.apache.commons.lang.StringUtils;

public enum ResourceType {

	TRANSFORMATION("transformation", ".ktr"),
	JOB("job", ".kjb"),
	DATABASE("database", ".kdb"),
	SERVER("server", ".ksl"),
	CLUSTER("cluster", ".kcs"),
	PARTITION("partition", ".kps"),
	DIRECTORY("directory", ""),
	UNKNOWN("unknown", "");

	private String desc;
	private String extension;

	private ResourceType(String desc, String extension) {
		this.desc = desc;
		this.extension = extension;
	}

	/**
	 * Returns desc, so printing gives job, while valueOf still needs the constant name JOB.
	 */
	@Override
	public String toString() {
		return this.desc;
	}

	public String getDesc() {
		return desc;
	}

	public String getExtension() {
		return extension;
	}

	/**
	 * Get a resource type by extension string.
	 * 
	 * @param extension
	 *            The extension
	 * @return the matching type, or UNKNOWN if none matches
	 */
	public static ResourceType getResourceTypeByExtension(String extension) {
		// The argument is checked on every pass, so null or empty yields UNKNOWN and the empty
		// extensions of DIRECTORY and UNKNOWN never match. Matching is exact: ".ktr" gives
		// TRANSFORMATION, but "ktr" or ".KTR" gives UNKNOWN.
		for (ResourceType type : ResourceType.values()) {
			if (StringUtils.isNotEmpty(extension) && type.getExtension().equals(extension))
				return type;
		}
		return UNKNOWN;
	}
}
