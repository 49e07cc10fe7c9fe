/*
 * Read-only join application row with getters only. age and join_time are strings rather than a
 * number and a date, so sorting or filtering by them needs a parse first.
 */
package com.evmetix.shsports.entities;

/**
 * A club join application row (8101110).
 */
public class Resp8101110 {

	private String age;
	private String cust_id;
	private String gender;
	private String join_time;
	private String name;
	private String photokey;

	public String getAge() {
		return age;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getGender() {
		return gender;
	}

	public String getJoin_time() {
		return join_time;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}
}
