package com.evmetix.shsports.entities;

/**
 * A dictionary entry (6001204): label and code.
 */
public class Resp6001204 {

	private String item;
	private int ival;

	public String getItem() {
		return item;
	}

	public int getIval() {
		return ival;
	}
}
