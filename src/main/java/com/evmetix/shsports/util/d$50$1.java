package com.evmetix.shsports.util;

import android.view.View;

/**
 * Confirm button: dismisses the shared reward dialog and clears its static reference.
 */
class d$50$1 implements View.OnClickListener {

	final d$50 callback;
	
	d$50$1(d$50 owner) {
		callback = owner;
	}

	@Override
	public void onClick(View view) {
		RewardDialog.dialog.dismiss();
		RewardDialog.dialog = null;
	}
}
