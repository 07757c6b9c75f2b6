/*
 * Request body with a group id, a single user id and a list of user ids. There is only the default
 * constructor, so values go in through the setters, which return this for chaining.
 */
package com.alleno.zdyy_hospital.module.message.model;

import java.util.List;

public class GroupDeleteRequest {
	private String user_id;
	private List<String> user_ids;
	private String group_id;

	public String getGroup_id() {
		return group_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public List<String> getUser_ids() {
		return user_ids;
	}

	public GroupDeleteRequest setGroup_id(String group_id) {
		this.group_id = group_id;
		return this;
	}

	public GroupDeleteRequest setUser_id(String user_id) {
		this.user_id = user_id;
		return this;
	}

	public GroupDeleteRequest setUser_ids(List<String> user_ids) {
		this.user_ids = user_ids;
		return this;
	}
}
