/*
 * On each broadcast it is registered for, reloads SportsYYDDetailActivity's appointment details;
 * the intent's contents are not read.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后刷新预约详情
 * 
 */
class DetailRefreshReceiver extends BroadcastReceiver {
	final SportsYYDDetailActivity activity;

	DetailRefreshReceiver(SportsYYDDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadAppointInfo();
	}
	
}
