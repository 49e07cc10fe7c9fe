/*
 * Holds one fitness-test sign-up: a person's details plus the chosen item ids and their total
 * price. Every field has a getter and a setter, so a form can fill it step by step before it is
 * handed on as a Serializable extra.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A person signed up for a fitness test, with the ids of the chosen items; passed as the
 * "health_examine_person_info" extra.
 */
public class AppointHealthExamPersonInfo implements Serializable {

	/**
	 * The setter keeps the list reference it is given, so later changes the caller makes to that
	 * list show here. The field reads null until it is set.
	 */
	private List<String> appointItemIdStr;
	private String birthday;
	private String gender;
	private String name;
	private String phone;
	/**
	 * This is a primitive double, so it reads 0.0 before setTotalPrice is called, while the string
	 * fields read null.
	 */
	private double totalPrice;

	public List<String> getAppointItemIdStr() {
		return appointItemIdStr;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setAppointItemIdStr(List<String> appointItemIdStr) {
		this.appointItemIdStr = appointItemIdStr;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
