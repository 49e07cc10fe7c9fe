/*
 * Sets the sports fragment's tab index to 1 and reloads its data on every broadcast, whatever the
 * intent carries.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SportsRefreshReceiver extends BroadcastReceiver {
	
	final SportsFragmentNew fragment;
	
	SportsRefreshReceiver(SportsFragmentNew sportsFragmentNew) {
		fragment = sportsFragmentNew;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.tabIndex = 1;
		fragment.reloadData();
	}
}
