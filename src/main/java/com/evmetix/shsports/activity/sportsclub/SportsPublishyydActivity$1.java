package com.evmetix.shsports.activity.sportsclub;

import android.widget.RadioGroup;

import com.evmetix.shsports.R;

/**
 * Maps the gender radio buttons to 0, 1 and 2. Unknown ids leave the value unchanged.
 */
class SportsPublishyydActivity$1 implements RadioGroup.OnCheckedChangeListener {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$1(SportsPublishyydActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.gender_radio_first:
			activity.genderType = 0;
			break;
		case R.id.gender_radio_second:
			activity.genderType = 1;
			break;
		case R.id.gender_radio_third:
			activity.genderType = 2;
			break;
		default:
			break;
		}

	}
}
