/*
 * Recruit row that is read-only except for corp_maxnum and remain_num. Those are the two fields
 * with setters, so they can be changed on this object in place.
 */
package com.evmetix.shsports.entities;

/**
 * A recruit row (8101307).
 */
public class Resp8101307 {

	private String address;
	private String corp_accnum;
	/**
	 * corp_maxnum and remain_num are both strings, so a caller adjusting one parses it, changes it
	 * and writes back text. sports_type is the only int field.
	 */
	private String corp_maxnum;
	private String corp_name;
	private String corp_photokey;
	private String end_date;
	private String recruit_explain;
	private String remain_num;
	private int sports_type;
	private String title;

	public String getAddress() {
		return address;
	}

	public String getCorp_accnum() {
		return corp_accnum;
	}

	public String getCorp_maxnum() {
		return corp_maxnum;
	}

	public void setCorp_maxnum(String corp_maxnum) {
		this.corp_maxnum = corp_maxnum;
	}

	public String getCorp_name() {
		return corp_name;
	}

	public String getCorp_photokey() {
		return corp_photokey;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getRecruit_explain() {
		return recruit_explain;
	}

	public String getRemain_num() {
		return remain_num;
	}

	public void setRemain_num(String remain_num) {
		this.remain_num = remain_num;
	}

	public int getSports_type() {
		return sports_type;
	}

	public String getTitle() {
		return title;
	}
}
