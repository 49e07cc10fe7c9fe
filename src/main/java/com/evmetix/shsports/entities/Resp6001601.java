/*
 * Message row whose fields are all read-only strings except messageflag, the one field with a
 * setter, so the flag can be updated on this object in place.
 */
package com.evmetix.shsports.entities;

/**
 * A message row (6001601).
 */
public class Resp6001601 {

	private String addtime;
	private String content;
	private String id;
	private String messageflag;
	private String messagetype;
	private String objid;
	private String title;

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getMessageflag() {
		return messageflag;
	}

	/**
	 * This only changes the value held in memory; nothing in this class sends it anywhere.
	 */
	public void setMessageflag(String messageflag) {
		this.messageflag = messageflag;
	}

	public String getMessagetype() {
		return messagetype;
	}

	public String getObjid() {
		return objid;
	}

	public String getTitle() {
		return title;
	}
}
