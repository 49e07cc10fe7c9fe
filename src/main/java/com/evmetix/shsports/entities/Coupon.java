package com.evmetix.shsports.entities;

/**
 * A coupon row of a message offer reply.
 */
public class Coupon {

	private String assets_gettype;
	private String id;

	public String getAssets_gettype() {
		return assets_gettype;
	}

	public String getId() {
		return id;
	}
}
