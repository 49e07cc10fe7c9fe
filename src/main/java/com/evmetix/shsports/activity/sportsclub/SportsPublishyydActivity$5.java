package com.evmetix.shsports.activity.sportsclub;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every keystroke posts its own delayed search. Earlier posts are not cancelled, so quick typing
 * can start several searches.
 */
class SportsPublishyydActivity$5 implements TextWatcher {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$5(SportsPublishyydActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		new Handler().postDelayed(new SportsPublishyydActivity$5$1(this), 100);
	}
}
