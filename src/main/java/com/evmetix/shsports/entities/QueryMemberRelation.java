package com.evmetix.shsports.entities;

/**
 * Member relation of a user and a venue (card type, discount, balance).
 */
public class QueryMemberRelation extends Resp {

	private String balance;
	private String freeback;
	private String freeflag;
	private String membercard_type;
	private String percent;

	public String getBalance() {
		return balance;
	}

	public String getFreeback() {
		return freeback;
	}

	public String getFreeflag() {
		return freeflag;
	}

	public String getMembercard_type() {
		return membercard_type;
	}

	public String getPercent() {
		return percent;
	}
}
