package com.fensalor.etl.server.api.model.repository;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A node of the repository tree: a directory, or a resource in its directory.
 */
@XStreamAlias("ResourceNode")
public class ResourceNode {

	private String name;

	private String path;

	private ResourceType type;

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public ResourceType getType() {
		return type;
	}

}
