package com.evmetix.shsports.entities;

/**
 * A registered person (name and phone) in the competition sign-up list.
 */
public class CompetitonPresonInfo {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
