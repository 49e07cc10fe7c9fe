package com.evmetix.shsports.entities;

/**
 * A reward row of an operation reply (7301207).
 */
public class Reward7301207 {

	private String get_type;

	public String getGet_type() {
		return get_type;
	}
}
