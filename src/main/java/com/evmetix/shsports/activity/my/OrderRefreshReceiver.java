/*
 * Broadcast receiver that, on any broadcast it gets, resets the owning MyOrderActivity to page one
 * and reloads its orders with the current type and state filters.
 */
package com.evmetix.shsports.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderRefreshReceiver extends BroadcastReceiver {
	final MyOrderActivity activity;

	OrderRefreshReceiver(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.pageIndex = 1;
		activity.loadOrders(activity.pageIndex, activity.filterType, activity.filterState);
	}
}
