/*
 * Holds one order row as strings, from provider and delivery details to refund and payment state.
 * It has only getters, so reflection-based parsing fills it. It is Serializable so a whole order
 * can be put into an Intent extra and read back on the next screen.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;

/**
 * An order row (8601104); passed as the "item" extra.
 */
public class Resp8601104 implements Serializable {

	/**
	 * The provider is carried twice, once in this field and once in commprovider_name. Keep both
	 * when building or copying an order.
	 */
	private String commprovider;
	private String commprovider_name;
	private String cust_id;
	private String delivery_area;
	private String evaluate;
	/** a fitness test's report files, "path@...|path@..." (MyPEResultActivity's urlArray) */
	private String fileurls;
	private String id;
	/**
	 * Refund state is split between isrefund and refundchannel. Both are raw strings with no
	 * combined check here.
	 */
	private String isrefund;
	/**
	 * The order number and the trade number are separate fields. Code that matches orders must use
	 * the same one the server does.
	 */
	private String order_number;
	/**
	 * The amount is text, so a caller must parse it and handle a null or empty value before any
	 * arithmetic.
	 */
	private String orderamount;
	private String ordercategory;
	private String orderstate;
	private String ordertime;
	private String paymethod;
	private String photokey;
	private String recvaddress;
	private String recvname;
	private String refundchannel;
	private String sports_type;
	private String tradenumber;
	private String tradetype;
	private String usemember;
	private String validatecode;

	public String getCommprovider() {
		return commprovider;
	}

	public String getCommprovider_name() {
		return commprovider_name;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getDelivery_area() {
		return delivery_area;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getFileurls() {
		return fileurls;
	}

	public String getId() {
		return id;
	}

	public String getIsrefund() {
		return isrefund;
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrdercategory() {
		return ordercategory;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getPaymethod() {
		return paymethod;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getRecvaddress() {
		return recvaddress;
	}

	public String getRecvname() {
		return recvname;
	}

	public String getRefundchannel() {
		return refundchannel;
	}

	public String getSports_type() {
		return sports_type;
	}

	public String getTradenumber() {
		return tradenumber;
	}

	public String getTradetype() {
		return tradetype;
	}

	public String getUsemember() {
		return usemember;
	}

	public String getValidatecode() {
		return validatecode;
	}
}
