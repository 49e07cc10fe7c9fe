package com.evmetix.shsports.activity.sportsclub;

import android.view.View;
import android.widget.TextView;

import com.evmetix.shsports.widget.datatimeselect.DateTimePicker;

/**
 * Confirm copies the picker's text into the chosen field. validateForm later parses that text into
 * the digit string.
 */
class SportsPublishyydActivity$9 implements View.OnClickListener {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$9(SportsPublishyydActivity activity, TextView textView, DateTimePicker picker) {
		this.activity = activity;
		targetView = textView;
		this.picker = picker;
	}
	
	private final TextView targetView;
	private final DateTimePicker picker;

	@Override
	public void onClick(View v) {
		targetView.setText(picker.getDateTimeText());
		activity.dateDialog.dismiss();
	}
}
