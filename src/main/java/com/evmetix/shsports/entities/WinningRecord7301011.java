package com.evmetix.shsports.entities;

/**
 * A winning record (7301011) with the receiver's contact (name, phone, address); expand is a
 * client flag of the list row.
 */
public class WinningRecord7301011 {

	private boolean expand;
	private String prize_name;
	private String prize_type;
	private String name;
	private String phone;
	private String address;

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

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}
}
