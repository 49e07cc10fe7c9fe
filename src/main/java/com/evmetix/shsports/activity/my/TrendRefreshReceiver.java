/*
 * Broadcast receiver that calls refresh on the owning MyTrendDetailActivity for every broadcast it
 * receives, whatever the intent carries.
 */
package com.evmetix.shsports.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrendRefreshReceiver extends BroadcastReceiver {
	final MyTrendDetailActivity activity;

	TrendRefreshReceiver(MyTrendDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refresh();
	}
}
