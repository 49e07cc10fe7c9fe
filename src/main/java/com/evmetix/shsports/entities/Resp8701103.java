package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * A fitness-test item (8701103); a list of them is passed as an extra.
 */
public class Resp8701103 implements Serializable {

	private String item_id;
	private String item_name;
	private String price;

	public String getItem_id() {
		return item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getPrice() {
		return price;
	}
}
