/*
 * Holds one member card row exactly as the server sends it, all as strings. It has getters only.
 * Unlike the rows passed as extras, it does not implement Serializable, so it cannot go into an
 * Intent extra as is.
 */
package com.evmetix.shsports.entities;

/**
 * A member card row (8401104).
 */
public class Resp8401104 {

	/**
	 * Balance, percent and price stay as text, so a caller must parse them before doing any
	 * arithmetic.
	 */
	private String balance;
	private String cust_id;
	/**
	 * The start and end dates are kept as received, with no format check or ordering check between
	 * them.
	 */
	private String end_date;
	private String membercard_name;
	private String membercard_no;
	private String membercard_state;
	private String membercard_type;
	private String percent;
	private String price;
	private String shop_code;
	private String shop_mobile;
	private String shop_name;
	private String shop_phone;
	private String start_date;

	public String getBalance() {
		return balance;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getMembercard_name() {
		return membercard_name;
	}

	public String getMembercard_no() {
		return membercard_no;
	}

	public String getMembercard_state() {
		return membercard_state;
	}

	public String getMembercard_type() {
		return membercard_type;
	}

	public String getPercent() {
		return percent;
	}

	public String getPrice() {
		return price;
	}

	public String getShop_code() {
		return shop_code;
	}

	public String getShop_mobile() {
		return shop_mobile;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public String getStart_date() {
		return start_date;
	}
}
