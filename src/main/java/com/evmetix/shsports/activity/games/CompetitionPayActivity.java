package com.evmetix.shsports.activity.games;

import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;

/**
 * Stand-in pay screen (see PayOrderFormActivity) of an event registration: "title" and the order
 * number; its caller hands it no amount.
 */
public class CompetitionPayActivity extends PayOrderFormActivity {

	@Override
	protected String payTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected String amount() {
		return null;
	}
}
