/*
 * Read-only club activity row with getters only, where every field is a string.
 */
package com.evmetix.shsports.entities;

/**
 * An activity row (8101205).
 */
public class Resp8101205 {

	private String activity_addr;
	private String activity_content;
	private String activity_status;
	private String activity_time;
	private String activity_title;
	private String cancel_reason;
	/**
	 * joinnum is text, so counting or comparing by it needs a parse. activity_time is likewise a
	 * string, not a parsed date.
	 */
	private String joinnum;
	private String name;
	private String photokey;

	public String getActivity_addr() {
		return activity_addr;
	}

	public String getActivity_content() {
		return activity_content;
	}

	public String getActivity_status() {
		return activity_status;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}
}
