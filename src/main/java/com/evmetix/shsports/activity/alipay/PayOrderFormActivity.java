// Stand-in for the payment screens (payment is billing and is not rebuilt): paying answers unpaid.
package com.evmetix.shsports.activity.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;

/**
 * Stand-in for the pay screens (payment is billing and is not rebuilt): shows the order number
 * ("order_number") and the amount that the caller hands it; paying answers unpaid, so the order
 * stays unpaid on the server. HealthExaminePayActivity, PayMemberCardRenewActivity and
 * CompetitionPayActivity extend it, reading their own extras.
 */
public class PayOrderFormActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_form);
		setTitleText(payTitle());
		((TextView) findViewById(R.id.pay_order_number)).setText("订单编号：" + getIntent().getStringExtra("order_number"));
		String amount = amount();
		((TextView) findViewById(R.id.pay_order_amount)).setText(amount == null ? "" : "￥" + amount);
		findViewById(R.id.pay_order_submit).setOnClickListener(this);
	}

	/** The venue order's title. */
	protected String payTitle() {
		return "订单支付";
	}

	/** The venue order's price ("obj"), or the member card's price times "num" ("MEMBER_CARD_ENTITY"). */
	protected String amount() {
		CgOrderBadmiton order = (CgOrderBadmiton) getIntent().getSerializableExtra("obj");
		if (order != null) {
			return order.getmPrice();
		}
		Resp8401006 card = (Resp8401006) getIntent().getSerializableExtra("MEMBER_CARD_ENTITY");
		return CommonUtils.formatPrice(CommonUtils.parseDouble(card.getPrice()) * getIntent().getIntExtra("num", 1));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_order_submit) {
			DialogUtil.showToast(this, "支付未完成，订单未付款");
		}
	}
}
