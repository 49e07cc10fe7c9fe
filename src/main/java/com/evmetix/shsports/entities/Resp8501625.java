/*
 * Holds one bookable time slot as strings and is Serializable so it can be passed between screens.
 * Most fields are read-only. The two real-price fields are the exception: client code can rewrite
 * them after parsing.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A bookable time slot (8501625); realPriceCopy is the price the client shows.
 */
public class Resp8501625 implements Serializable {

	private String discount_type;
	private String endtime;
	/**
	 * These two flags are kept as text rather than booleans, so callers compare them as strings.
	 */
	private String ismembercard;
	private String ismemberdiscount;
	private String price;
	/**
	 * Both this field and realprice have setters. The shown price can change without touching
	 * price, and nothing in this class keeps the two in step.
	 */
	private String realPriceCopy;
	private String realprice;
	private String stadium_name;
	private String starttime;

	public String getDiscount_type() {
		return discount_type;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getIsmembercard() {
		return ismembercard;
	}

	public String getIsmemberdiscount() {
		return ismemberdiscount;
	}

	public String getPrice() {
		return price;
	}

	public String getRealPriceCopy() {
		return realPriceCopy;
	}

	public void setRealPriceCopy(String realPriceCopy) {
		this.realPriceCopy = realPriceCopy;
	}

	public String getRealprice() {
		return realprice;
	}

	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}

	public String getStadium_name() {
		return stadium_name;
	}

	public String getStarttime() {
		return starttime;
	}
}
