/*
 * Read-only venue row with getters only, shared by favourites and venue search.
 */
package com.evmetix.shsports.entities;

/**
 * A favourite row (7101303); a venue search row (8501003) has the venue's fields too.
 */
public class Resp7101303 {

	private String id;
	private String shop_name;
	private String shop_address;
	/**
	 * Coordinates, price, score and distance are all strings, so sorting or mapping by them needs
	 * a parse. Any one that is absent reads null.
	 */
	private String lat;
	private String lng;
	private String price;
	private String shop_score;
	private String photokey;
	private String distance;

	public String getId() {
		return id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getPrice() {
		return price;
	}

	public String getShop_score() {
		return shop_score;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getDistance() {
		return distance;
	}
}
