package com.evmetix.shsports.activity.sportsclub;

import android.content.DialogInterface;

/**
 * which indexes both sportsTypes and sportsTypeNames, which stay aligned after the first
 * dictionary entry is removed.
 */
class SportsPublishyydActivity$7 implements android.content.DialogInterface.OnClickListener {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$7(SportsPublishyydActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sportsType = activity.sportsTypes.get(
				which).getIval();
		activity.sportsTypeText.setText(activity.sportsTypeNames[which]);
		dialog.dismiss();
	}
}
