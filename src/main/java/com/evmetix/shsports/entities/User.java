/*
 * Holds the signed-in user's profile as parsed from JSON, plus asset data the client attaches
 * afterwards. Most profile fields pair a getter with a setter so edits can update the cached
 * object. Age, third-party account, account type, open date, points, follow and fan counts,
 * corporation and shop names have only setters. The accounts map starts null. The RMB asset object
 * starts as an empty instance, so readers need no null check for it until someone sets it to null.
 */
package com.evmetix.shsports.entities;

import java.util.Map;

/**
 * 登录用户。字段名即接口返回的 JSON 字段名 (Gson)。
 */
public class User {

	private String cust_id;
	private String name;
	private String mobile;
	private String gender;
	private String age;
	private String birthday;
	private String photokey;
	private String thirdphotokey;
	private String thirdaccount;
	private String accounttype;
	private String backgroundphoto;
	private String autograph;
	private String region_code;
	private String region_name;
	private String cust_opendate;
	/**
	 * This and the two array fields after it are stored and returned as the same array reference.
	 * A change made through one holder is seen by the other.
	 */
	private String[] sports_type;
	private String[] corporation_name;
	private String[] shop_name;
	/**
	 * Points is the only numeric field. It stays 0.0 when never set.
	 */
	private double totalpoints;
	private String follow_count;
	private String fans_count;
	private String promotekey;
	private String promote_num;
	/** 各类资产账户，按资产类型 (assets_type) */
	private Map<String, Resp7201501> accounts;
	/** 人民币资产；未查询资产表时 assets_code 为空 */
	private Resp7201502 RMBAssets = new Resp7201502();

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhotokey() {
		return photokey;
	}

	public void setPhotokey(String photokey) {
		this.photokey = photokey;
	}

	public String getThirdphotokey() {
		return thirdphotokey;
	}

	public void setThirdphotokey(String thirdphotokey) {
		this.thirdphotokey = thirdphotokey;
	}

	public void setThirdaccount(String thirdaccount) {
		this.thirdaccount = thirdaccount;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}

	public String getBackgroundphoto() {
		return backgroundphoto;
	}

	public void setBackgroundphoto(String backgroundphoto) {
		this.backgroundphoto = backgroundphoto;
	}

	public String getAutograph() {
		return autograph;
	}

	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public void setCust_opendate(String cust_opendate) {
		this.cust_opendate = cust_opendate;
	}

	public String[] getSports_type() {
		return sports_type;
	}

	public void setSports_type(String[] sports_type) {
		this.sports_type = sports_type;
	}

	public void setCorporation_name(String[] corporation_name) {
		this.corporation_name = corporation_name;
	}

	public void setShop_name(String[] shop_name) {
		this.shop_name = shop_name;
	}

	public void setTotalpoints(double totalpoints) {
		this.totalpoints = totalpoints;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public String getPromotekey() {
		return promotekey;
	}

	public void setPromotekey(String promotekey) {
		this.promotekey = promotekey;
	}

	public String getPromote_num() {
		return promote_num;
	}

	public void setPromote_num(String promote_num) {
		this.promote_num = promote_num;
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes alter this user. It is null until
	 * setAccounts runs.
	 */
	public Map<String, Resp7201501> getAccounts() {
		return accounts;
	}

	public void setAccounts(Map<String, Resp7201501> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Non-null from construction onward unless setRMBAssets(null) is called.
	 */
	public Resp7201502 getRMBAssets() {
		return RMBAssets;
	}

	/**
	 * Replaces the whole asset object. Holders of the old instance keep the stale one.
	 */
	public void setRMBAssets(Resp7201502 RMBAssets) {
		this.RMBAssets = RMBAssets;
	}
}
