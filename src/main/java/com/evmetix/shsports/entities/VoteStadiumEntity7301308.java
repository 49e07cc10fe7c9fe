package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A vote object (a stadium) (7301308); passed as the "obj" extra.
 */
public class VoteStadiumEntity7301308 implements Serializable {

	private String id;
	private String nums;
	private String object_name;
	private String photokey;

	public String getId() {
		return id;
	}

	public String getNums() {
		return nums;
	}

	public String getObject_name() {
		return object_name;
	}

	public String getPhotokey() {
		return photokey;
	}
}
