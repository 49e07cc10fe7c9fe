/*
 * Click handler for a cancel-order dialog button. It first logs an analytics cancel event chosen
 * by the activity's exact class. It then asks CommonUtils to cancel the order and closes the
 * dialog.
 */
package com.evmetix.shsports.util;

import android.app.Activity;
import android.view.View;

import com.evmetix.shsports.activity.changguan.ChangGuanOrderBadmintonActivity;
import com.evmetix.shsports.activity.membercard.SportCardOrderFormConfirmActivity;
import com.evmetix.shsports.widget.CustomDialog;
import com.wbtech.ums.UmsAgent;

/**
 * 取消订单Listener
 *
 */
class CancelOrderListener implements View.OnClickListener {
	private final String orderId;
	private final Activity activity;
	private final CustomDialog dialog;

	CancelOrderListener(Activity activity, String orderId, CustomDialog dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Uses an exact class match, so a subclass of either activity logs no event. Any other
		// activity still cancels the order without logging.
		if (activity.getClass().equals(SportCardOrderFormConfirmActivity.class)) {
			UmsAgent.a(activity, UmsEventIds.CARD_ORDER_CANCEL);
		} else if (activity.getClass().equals(ChangGuanOrderBadmintonActivity.class)) {
			UmsAgent.a(activity, UmsEventIds.CG_ORDER_CANCEL);
		}
		CommonUtils.cancelOrder(orderId, activity);
		dialog.dismiss();
	}
}
