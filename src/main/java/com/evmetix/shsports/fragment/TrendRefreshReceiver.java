/*
 * Restarts the trend fragment at page 1 and reloads it on every broadcast, with no check of the
 * intent.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrendRefreshReceiver extends BroadcastReceiver {

	final SportsTrendFragment fragment;

	TrendRefreshReceiver(SportsTrendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.pageNumber = 1;
		fragment.reload();
	}
}
