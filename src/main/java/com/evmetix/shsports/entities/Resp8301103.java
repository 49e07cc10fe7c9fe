package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A meet-up member (8301103); a list of them is passed as an extra.
 */
public class Resp8301103 implements Serializable {

	private String age;
	private String cust_id;
	private String name;
	private String photokey;
	private String sex;
	private String thirdphotokey;

	public String getAge() {
		return age;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getSex() {
		return sex;
	}

	public String getThirdphotokey() {
		return thirdphotokey;
	}
}
