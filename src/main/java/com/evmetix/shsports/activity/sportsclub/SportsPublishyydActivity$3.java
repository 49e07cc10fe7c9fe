package com.evmetix.shsports.activity.sportsclub;

import android.widget.RadioGroup;

import com.evmetix.shsports.R;

/**
 * Maps the pay radio buttons to 1 to 4. The field's initial value 3 must match the button checked
 * by default.
 */
class SportsPublishyydActivity$3 implements RadioGroup.OnCheckedChangeListener {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$3(SportsPublishyydActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.payType_radio_one:
			activity.payType = 1;
			break;
		case R.id.payType_radio_two:
			activity.payType = 2;
			break;
		case R.id.payType_radio_three:
			activity.payType = 3;
			break;
		case R.id.payType_radio_four:
			activity.payType = 4;
			break;
		default:
			break;
		}

	}
}
