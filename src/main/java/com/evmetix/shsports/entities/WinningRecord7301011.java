package com.evmetix.shsports.entities;

/**
 * A winning record (7301011); expand is a client flag of the list row.
 */
public class WinningRecord7301011 {

	private boolean expand;
	private String prize_name;
	private String prize_type;

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public String getPrize_type() {
		return prize_type;
	}
}
