package com.evmetix.shsports.activity.sportsclub;

import android.content.Intent;

/**
 * Sends the broadcast asking the sports list to refresh.
 */
class SportsPublishyydActivity$8$1 implements Runnable {

	final SportsPublishyydActivity$8 activity;

	SportsPublishyydActivity$8$1(SportsPublishyydActivity$8 callback) {
		this.activity = callback;
	}

	@Override
	public void run() {
		activity.activity.sendBroadcast(new Intent("UPDATE_SPORTS_FRAGMENT"));
	}
}
