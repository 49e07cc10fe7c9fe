/*
 * Holds one member card price row as strings. It is Serializable so a whole row can travel in an
 * Intent extra. The name, price and shop setters let client code fill or override a row after
 * parsing.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A member card price (8401006); passed as the "MEMBER_CARD_ENTITY" extra.
 */
public class Resp8401006 implements Serializable {

	private String id;
	private String membercard_name;
	private String price;
	private String shop_name;

	public String getId() {
		return id;
	}

	public String getMembercard_name() {
		return membercard_name;
	}

	public void setMembercard_name(String membercard_name) {
		this.membercard_name = membercard_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
}
