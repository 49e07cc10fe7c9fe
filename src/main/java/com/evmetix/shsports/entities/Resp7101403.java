/*
 * Read-only comment row with getters only; it keeps both photokey and thirdphotokey side by side.
 */
package com.evmetix.shsports.entities;

/**
 * A comment row (7101403).
 */
public class Resp7101403 {

	private String comment_time;
	private String content;
	private String cust_id;
	/**
	 * fileurls is a single string rather than a list. Score is text as well, so showing stars or
	 * averaging scores needs a parse.
	 */
	private String fileurls;
	private String name;
	private String photokey;
	private String reply;
	private String score;
	private String thirdphotokey;

	public String getComment_time() {
		return comment_time;
	}

	public String getContent() {
		return content;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getFileurls() {
		return fileurls;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getReply() {
		return reply;
	}

	public String getScore() {
		return score;
	}

	public String getThirdphotokey() {
		return thirdphotokey;
	}
}
