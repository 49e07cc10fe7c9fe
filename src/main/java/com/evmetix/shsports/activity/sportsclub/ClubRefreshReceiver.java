/*
 * On each broadcast it is registered for, reloads SportsMyClubNewActivity's club info, then its
 * posts (with an empty argument), then its notices, in that order.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新俱乐部详情页面的receiver
 * 
 */
class ClubRefreshReceiver extends BroadcastReceiver {
	final SportsMyClubNewActivity activity;

	ClubRefreshReceiver(SportsMyClubNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.reloadClubInfo();
		activity.reloadPosts("");
		activity.reloadNotice();
	}
	
}
