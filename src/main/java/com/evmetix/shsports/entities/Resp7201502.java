/*
 * Assets row that is read-only except for fundavl, whose setter changes it on this object in
 * place. fundavl stays a string, so callers parse it for arithmetic and write back text when
 * setting it.
 */
package com.evmetix.shsports.entities;

/**
 * A security assets row (7201502); the RMB one is the user's wallet.
 */
public class Resp7201502 {

	private String assets_code;
	private String assets_type;
	private String fundavl;
	private String name;
	private String security_account_code;

	public String getAssets_code() {
		return assets_code;
	}

	public String getAssets_type() {
		return assets_type;
	}

	public String getFundavl() {
		return fundavl;
	}

	public String getName() {
		return name;
	}

	public void setFundavl(String fundavl) {
		this.fundavl = fundavl;
	}

	public String getSecurity_account_code() {
		return security_account_code;
	}
}
