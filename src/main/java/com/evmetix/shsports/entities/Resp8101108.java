/*
 * Read-only club member row with getters only. Two picture keys, photokey and thirdphotokey, are
 * kept side by side, and member_type is a plain string.
 */
package com.evmetix.shsports.entities;

/**
 * A club member row (8101108).
 */
public class Resp8101108 {

	private String cust_id;
	private String member_type;
	private String name;
	private String photokey;
	private String thirdphotokey;

	public String getCust_id() {
		return cust_id;
	}

	public String getMember_type() {
		return member_type;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getThirdphotokey() {
		return thirdphotokey;
	}
}
