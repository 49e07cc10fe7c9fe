/*
 * Broadcast receiver that asks its MyFragmentNew to refresh the user info on every broadcast it
 * gets, without reading the intent or its action.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyFragmentRefreshReceiver extends BroadcastReceiver {
	final MyFragmentNew fragment;

	MyFragmentRefreshReceiver(MyFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	
		fragment.refreshUserInfo();
	}
}
