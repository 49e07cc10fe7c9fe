package com.evmetix.shsports.entities;

/**
 * A favourite row (7101303).
 */
public class Resp7101303 {

	private String id;

	public String getId() {
		return id;
	}
}
