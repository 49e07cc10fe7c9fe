package com.evmetix.shsports.activity.membercard;

import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.util.CommonUtils;

/**
 * Stand-in pay screen (see PayOrderFormActivity) of a member card purchase: "card_shope_name",
 * "card_name", "card_num" times "card_price".
 */
public class PayMemberCardRenewActivity extends PayOrderFormActivity {

	@Override
	protected String payTitle() {
		return getIntent().getStringExtra("card_shope_name") + " " + getIntent().getStringExtra("card_name");
	}

	@Override
	protected String amount() {
		return CommonUtils.formatPrice(CommonUtils.parseDouble(getIntent().getStringExtra("card_price"))
				* getIntent().getIntExtra("card_num", 1));
	}
}
