/*
 * Holds one order line as strings. It has only getters and no constructor, so its private fields
 * can only be filled by reflection-based parsing and stay fixed afterwards.
 */
package com.evmetix.shsports.entities;

/**
 * A line of an order (8601101).
 */
public class Resp8601101 {

	private String commname;
	private String discount_type;
	private String endtime;
	private String price;
	private String starttime;
	private String tradeamt;
	private String tradenumber;
	private String usedate;

	public String getCommname() {
		return commname;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getPrice() {
		return price;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTradeamt() {
		return tradeamt;
	}

	public String getTradenumber() {
		return tradenumber;
	}

	public String getUsedate() {
		return usedate;
	}
}
