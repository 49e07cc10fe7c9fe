/*
 * Read-only winning record with getters only; the win time, get_datetime, is a string and is not
 * parsed.
 */
package com.evmetix.shsports.entities;

/**
 * A winning record of a lucky game (7301010).
 */
public class LuckyGameWinningRecord7301010 {

	private String get_datetime;
	private String name;
	private String prize_name;

	public String getGet_datetime() {
		return get_datetime;
	}

	public String getName() {
		return name;
	}

	public String getPrize_name() {
		return prize_name;
	}
}
