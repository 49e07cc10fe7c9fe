/*
 * Holds one stadium row of a theme as read-only strings. The original price and the present price
 * are kept as two separate fields and are never derived from each other here.
 */
package com.evmetix.shsports.entities;

/**
 * A stadium row of a theme (8901008).
 */
public class ThemeStadium8901008 {

	private String origin_price;
	private String photo_key;
	private String present_price;
	private String shop_id;
	private String shop_name;

	public String getOrigin_price() {
		return origin_price;
	}

	public String getPhoto_key() {
		return photo_key;
	}

	public String getPresent_price() {
		return present_price;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}
}
