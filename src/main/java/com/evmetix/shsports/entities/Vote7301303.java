package com.evmetix.shsports.entities;

/**
 * A vote (7301303): vote_status "1" while it is open; intro_url, the address of its introduction.
 */
public class Vote7301303 {

	private String vote_status;
	private String intro_url;

	public String getVote_status() {
		return vote_status;
	}

	public String getIntro_url() {
		return intro_url;
	}
}
