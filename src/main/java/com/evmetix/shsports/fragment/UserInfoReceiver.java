/*
 * Broadcast receiver that copies the application's stored user info into its MyFragmentNew, logs
 * it, and then refreshes, so the field is set before refreshUserInfo runs.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.util.LogUtil;

class UserInfoReceiver extends BroadcastReceiver {
	final MyFragmentNew fragment;

	UserInfoReceiver(MyFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.userInfo = QSportsApplication.getUserInfo();
		// toString is called on the fetched value, so a null user info throws here before the
		// refresh.
		LogUtil.log("asmith", "myfragment"+fragment.userInfo.toString());
	
		fragment.refreshUserInfo();
	}
}
