/*
 * Read-only fitness-test item row with getters only. Its booking date, start time and end time are
 * separate strings, so showing or comparing a time range means combining or parsing them.
 */
package com.evmetix.shsports.entities;

/**
 * A fitness-test item of an order (8701004).
 */
public class PhysicalExamnation8701004 {

	private String booking_date;
	private String end_time;
	private String item_name;
	private String name;
	private String start_time;

	public String getBooking_date() {
		return booking_date;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getName() {
		return name;
	}

	public String getStart_time() {
		return start_time;
	}
}
