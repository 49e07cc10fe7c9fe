package com.evmetix.shsports.util;

import android.view.View;

/**
 * Cancel button: like confirm, dismisses the shared reward dialog and clears it.
 */
class d$50$2 implements View.OnClickListener {

	final d$50 callback;

	d$50$2(d$50 owner) {
		callback = owner;
	}

	@Override
	public void onClick(View view) {
		RewardDialog.dialog.dismiss();
		RewardDialog.dialog = null;
	}
}
