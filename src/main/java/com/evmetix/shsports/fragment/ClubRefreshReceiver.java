/*
 * Reloads the club fragment starting from page 1 when a broadcast arrives, but only if the
 * application already has a location; otherwise the broadcast is ignored.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;

class ClubRefreshReceiver extends BroadcastReceiver {

	final SportsClubFragment fragment;

	ClubRefreshReceiver(SportsClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (QSportsApplication.getInstance().getLocation() != null) {
			fragment.pageNumber = 1;
			fragment.reload();
		}
	}
}
