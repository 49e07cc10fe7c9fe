package com.evmetix.shsports.entities;

/**
 * A vote (7301303): vote_status "1" while it is open.
 */
public class Vote7301303 {

	private String vote_status;

	public String getVote_status() {
		return vote_status;
	}
}
