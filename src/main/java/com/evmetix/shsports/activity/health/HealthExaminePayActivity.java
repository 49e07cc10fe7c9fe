package com.evmetix.shsports.activity.health;

import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.util.CommonUtils;

/**
 * Stand-in pay screen (see PayOrderFormActivity) of a fitness-test order: "title" (the venue),
 * "health_examine_cost" for "health_examine_num" persons.
 */
public class HealthExaminePayActivity extends PayOrderFormActivity {

	@Override
	protected String payTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected String amount() {
		return CommonUtils.formatPrice(getIntent().getDoubleExtra("health_examine_cost", 0))
				+ "（" + getIntent().getIntExtra("health_examine_num", 0) + "人）";
	}
}
