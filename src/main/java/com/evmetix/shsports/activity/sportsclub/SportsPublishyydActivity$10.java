package com.evmetix.shsports.activity.sportsclub;

import android.view.View;

/**
 * Cancel closes the dialog without touching the target text.
 */
class SportsPublishyydActivity$10 implements View.OnClickListener {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$10(SportsPublishyydActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dateDialog.dismiss();
	}
}
