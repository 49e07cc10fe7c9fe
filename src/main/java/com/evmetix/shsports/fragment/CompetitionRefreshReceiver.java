/*
 * Broadcast receiver that restarts a CompetitionFragment on any broadcast: resets match and event
 * paging to page 1, clears loaded data, then reloads both lists.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CompetitionRefreshReceiver extends BroadcastReceiver {
	final CompetitionFragment fragment;

	CompetitionRefreshReceiver(CompetitionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	
		fragment.matchPage = 1;
		fragment.eventPage = 1;
		fragment.clearData();
		fragment.loadMatches();
		fragment.loadEvents();
	}
}
