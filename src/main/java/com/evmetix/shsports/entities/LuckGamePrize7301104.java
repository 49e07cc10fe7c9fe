package com.evmetix.shsports.entities;

/**
 * A prize of a lucky game (7301104).
 */
public class LuckGamePrize7301104 {

	private String prize_lv;
	private String prize_name;

	public String getPrize_lv() {
		return prize_lv;
	}

	public String getPrize_name() {
		return prize_name;
	}
}
