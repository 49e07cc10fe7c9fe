/*
 * Holds one sports meet-up as strings: who created it, its times and place, its join and payment
 * fields, and its remarks. Being Serializable, the whole object can move between screens in one
 * extra. Only agreed and agrees have setters, so those two can be changed on this object in place;
 * every other field is only read.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A sports meet-up (8301004); passed as the "item" extra.
 */
public class Resp8301004 implements Serializable {

	private String activity_status;
	private String address;
	private String age;
	/**
	 * agreed and agrees differ by one letter and each has its own getter and setter, so check
	 * which one a change is meant to touch.
	 */
	private String agreed;
	private String agrees;
	private String cancel_reason;
	private String comments;
	private String cust_id;
	/**
	 * The start, end and notice times are strings, not dates, so ordering or comparing them needs
	 * a parse.
	 */
	private String end_datetime;
	/**
	 * gender and sex are kept as two separate fields, each read through its own getter.
	 */
	private String gender;
	private String id;
	private String iscreate;
	/**
	 * joinperson and totalperson are strings, so comparing them needs both parsed first.
	 */
	private String joinperson;
	private String name;
	private String notice_datetime;
	private String pay_type;
	private String phone;
	private String photokey;
	private String remark;
	private String sex;
	private String sports_type;
	private String start_datetime;
	private String thirdphotokey;
	private String title;
	private String totalperson;

	public String getActivity_status() {
		return activity_status;
	}

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public String getAgreed() {
		return agreed;
	}

	public void setAgreed(String agreed) {
		this.agreed = agreed;
	}

	public String getAgrees() {
		return agrees;
	}

	public void setAgrees(String agrees) {
		this.agrees = agrees;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public String getComments() {
		return comments;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getEnd_datetime() {
		return end_datetime;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getIscreate() {
		return iscreate;
	}

	public String getJoinperson() {
		return joinperson;
	}

	public String getName() {
		return name;
	}

	public String getNotice_datetime() {
		return notice_datetime;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getRemark() {
		return remark;
	}

	public String getSex() {
		return sex;
	}

	public String getSports_type() {
		return sports_type;
	}

	public String getStart_datetime() {
		return start_datetime;
	}

	public String getThirdphotokey() {
		return thirdphotokey;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalperson() {
		return totalperson;
	}
}
