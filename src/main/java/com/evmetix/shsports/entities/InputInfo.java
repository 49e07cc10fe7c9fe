package com.evmetix.shsports.entities;

/**
 * One input of a sign-up form: its category ("name", "phone") and value.
 */
public class InputInfo {

	private String category_en;
	private String value;

	public String getCategory_en() {
		return category_en;
	}

	public String getValue() {
		return value;
	}
}
