/*
 * Club record with getters only, so code holding one can read it but not change it.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A club (team) (8101009); passed as the "club" extra.
 */
public class Resp8101009 implements Serializable {

	private String corp_name;
	private String id;
	private String introduce;
	private String max_member_num;
	/**
	 * member_count is an int but max_member_num is a string, so comparing the two needs
	 * max_member_num parsed first.
	 */
	private int member_count;
	private String notice;
	private String photo_key;
	private String slogon;

	public String getCorp_name() {
		return corp_name;
	}

	public String getId() {
		return id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getMax_member_num() {
		return max_member_num;
	}

	public int getMember_count() {
		return member_count;
	}

	public String getNotice() {
		return notice;
	}

	public String getPhoto_key() {
		return photo_key;
	}

	public String getSlogon() {
		return slogon;
	}
}
