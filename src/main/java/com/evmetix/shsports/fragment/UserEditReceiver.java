/*
 * Redraws the profile fragment on each broadcast from the user object held by the application. If
 * the intent has EDITUSER set to true, it first copies the name, signature and photo key extras
 * into that user.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;

class UserEditReceiver extends BroadcastReceiver {

	final MyFragmentNew fragment;

	UserEditReceiver(MyFragmentNew myFragmentNew) {
		fragment = myFragmentNew;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.user = QSportsApplication.getUserInfo();
		if (intent != null) {
			boolean edituser = intent.getBooleanExtra("EDITUSER", false);

			// An extra that is missing comes back as null from getStringExtra and is still written
			// to the user.
			if (edituser) {
				String name = intent.getStringExtra("name");
				String signature = intent.getStringExtra("signature");
				String photokey = intent.getStringExtra("photokey");
				fragment.user.setName(name);
				fragment.user.setAutograph(signature);
				fragment.user.setPhotokey(photokey);
			}
		}
		fragment.refresh();
	}
}
