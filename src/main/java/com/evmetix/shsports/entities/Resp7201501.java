/*
 * Read-only account row with getters only. fundavl is a string, so any arithmetic on it needs a
 * parse.
 */
package com.evmetix.shsports.entities;

/**
 * An account (assets) row (7201501).
 */
public class Resp7201501 {

	private String assets_type;
	private String fundavl;
	private String security_account_code;

	public String getAssets_type() {
		return assets_type;
	}

	public String getFundavl() {
		return fundavl;
	}

	public String getSecurity_account_code() {
		return security_account_code;
	}
}
