package com.evmetix.shsports.activity.sportsclub;

import android.text.TextUtils;

import com.evmetix.shsports.util.SportsRequests;

/**
 * Runs 100 ms after a change and reads the field's current text. Nothing is searched when it is
 * empty or autoSearch is off.
 */
class SportsPublishyydActivity$5$1 implements Runnable {

	final SportsPublishyydActivity$5 activity;

	SportsPublishyydActivity$5$1(SportsPublishyydActivity$5 watcher) {
		this.activity = watcher;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(activity.activity.shopSearch.getText())&& activity.activity.autoSearch) {
			SportsRequests.searchStadiums(activity.activity,
					activity.activity.shopSearch.getText().toString(), 1, 5,
					activity.activity);
		}
	}
}
