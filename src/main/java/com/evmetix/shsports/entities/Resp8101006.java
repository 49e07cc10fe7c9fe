/*
 * Read-only team search row with getters only.
 */
package com.evmetix.shsports.entities;

/**
 * A team row of the team search (8101006).
 */
public class Resp8101006 {

	private String max_member_num;
	private String member_count;
	private String name;
	private String photokey;
	private String slogan;
	/**
	 * sports_type is an int, so it can be compared directly with an int code such as Resp6001204's
	 * ival. max_member_num and member_count are strings and need a parse first.
	 */
	private int sports_type;

	public String getMax_member_num() {
		return max_member_num;
	}

	public String getMember_count() {
		return member_count;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getSlogan() {
		return slogan;
	}

	public int getSports_type() {
		return sports_type;
	}
}
