package com.evmetix.shsports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送消息 (JPushReceiver) 延时发出的 show_*_action：由主页提示用户
 */
class ShowPushReceiver extends BroadcastReceiver {
	final MainActivity activity;

	ShowPushReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showPushNotice(intent.getAction());
	}
}
