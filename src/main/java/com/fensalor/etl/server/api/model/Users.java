package com.fensalor.etl.server.api.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The names of the server's login users; user elements sit directly inside users.
 */
@XStreamAlias("users")
public class Users {

	@XStreamImplicit(itemFieldName = "user")
	private List<String> users;

	public List<String> getUsers() {
		return users;
	}

}
