/*
 * Holds one stadium row as strings and is Serializable, so a whole stadium can be put into an
 * Intent extra or kept inside an order. Only the customer id, region code and shop name can be
 * written after parsing. This lets client code fill a row it builds itself.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A stadium (venue) row; passed as the "stadium" extra and inside an order.
 */
public class StadiumEntity implements Serializable {

	private String cateids;
	private String cust_id;
	/**
	 * The distance is text as sent by the server and is not recomputed here.
	 */
	private String distance;
	private String large_venues;
	/**
	 * Latitude and longitude are strings, so map code must parse them to numbers before it builds
	 * a position.
	 */
	private String lat;
	private String lng;
	private String mobile;
	private String phone;
	private String photokey;
	private String price;
	private String region_code;
	private String shop_address;
	private String shop_code;
	private String shop_name;
	private String shop_score;

	public String getCateids() {
		return cateids;
	}

	public String getCust_id() {
		return cust_id;
	}

	/**
	 * Like the region code and shop name setters, this replaces the value outright with no check.
	 */
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getDistance() {
		return distance;
	}

	public String getLarge_venues() {
		return large_venues;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getPrice() {
		return price;
	}

	public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getShop_address() {
		return shop_address;
	}

	public String getShop_code() {
		return shop_code;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_score() {
		return shop_score;
	}
}
