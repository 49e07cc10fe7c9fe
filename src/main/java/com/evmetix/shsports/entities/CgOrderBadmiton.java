/*
 * Carries a venue booking assembled on the client as mutable fields: slots, dates, price, sport
 * ids, member state and the venue. Being Serializable, the whole order can move between screens in
 * one extra. Each field except mGroudTypeId has both a getter and a setter, named after the field
 * with its m prefix kept, e.g. getmPrice and setmPrice.
 */
package com.evmetix.shsports.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A venue order built on the client (slots, price, member state); passed as the "obj" extra.
 */
public class CgOrderBadmiton implements Serializable {

	/**
	 * Insufficient-balance flag. It stays false until setInSuffBalance is called, so an order no
	 * code has checked reads as covered.
	 */
	private boolean inSuffBalance;
	/**
	 * This is a plain int, so it reads 0 until setmCount is called.
	 */
	private int mCount;
	/**
	 * The setter keeps the list reference itself, so changes the caller later makes to that list
	 * show up here too.
	 */
	private List<Resp8501625> mDataList;
	private String mDate;
	private String mGroudTypeId;
	/**
	 * Reads false until set. Its getter is named ismIsMember, the boolean form with the m prefix
	 * kept.
	 */
	private boolean mIsMember;
	private String mPhone;
	/**
	 * The price is kept as text and reads null until set, so any arithmetic on it needs a parse
	 * first.
	 */
	private String mPrice;
	private String mSportCatId;
	private String mSportTypeId;
	private String mSportsCatName;
	private String mWeek;
	private String mWorkDate;
	private String mWorkidstr;
	private String memberCardType;
	private StadiumEntity stadiumEntity;
	/**
	 * This is a string, not a boolean like mIsMember, so it holds whatever string a caller sets.
	 */
	private String useMember;

	public boolean isInSuffBalance() {
		return inSuffBalance;
	}

	public void setInSuffBalance(boolean inSuffBalance) {
		this.inSuffBalance = inSuffBalance;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public List<Resp8501625> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<Resp8501625> mDataList) {
		this.mDataList = mDataList;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmGroudTypeId() {
		return mGroudTypeId;
	}

	public boolean ismIsMember() {
		return mIsMember;
	}

	public void setmIsMember(boolean mIsMember) {
		this.mIsMember = mIsMember;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getmSportCatId() {
		return mSportCatId;
	}

	public void setmSportCatId(String mSportCatId) {
		this.mSportCatId = mSportCatId;
	}

	public String getmSportTypeId() {
		return mSportTypeId;
	}

	public void setmSportTypeId(String mSportTypeId) {
		this.mSportTypeId = mSportTypeId;
	}

	public String getmSportsCatName() {
		return mSportsCatName;
	}

	public void setmSportsCatName(String mSportsCatName) {
		this.mSportsCatName = mSportsCatName;
	}

	public String getmWeek() {
		return mWeek;
	}

	public void setmWeek(String mWeek) {
		this.mWeek = mWeek;
	}

	public String getmWorkDate() {
		return mWorkDate;
	}

	public void setmWorkDate(String mWorkDate) {
		this.mWorkDate = mWorkDate;
	}

	public String getmWorkidstr() {
		return mWorkidstr;
	}

	public void setmWorkidstr(String mWorkidstr) {
		this.mWorkidstr = mWorkidstr;
	}

	public String getMemberCardType() {
		return memberCardType;
	}

	public void setMemberCardType(String memberCardType) {
		this.memberCardType = memberCardType;
	}

	public StadiumEntity getStadiumEntity() {
		return stadiumEntity;
	}

	public void setStadiumEntity(StadiumEntity stadiumEntity) {
		this.stadiumEntity = stadiumEntity;
	}

	public String getUseMember() {
		return useMember;
	}

	public void setUseMember(String useMember) {
		this.useMember = useMember;
	}
}
