/*
 * Handles the reply to a member-card order submission, reading the first object of a non-empty
 * JSON array. Flag "0" hands the order id to CommonUtils.handleOrderFlag. Any other flag opens
 * PayMemberCardRenewActivity with the order and the card details held on the adapter. After that
 * the adapter's dialog is dismissed, unless the flag was "0" or the Activity is finishing. Failure
 * and error only show a toast.
 */
package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.activity.membercard.PayMemberCardRenewActivity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;

import api.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitCallback implements RequestListener {
	private final MemberCardAdapter adapter;

	OrderSubmitCallback(MemberCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String result) {
		JSONArray array = JsonParser.parseArray(result);
		if (array != null && array.length() > 0) {
			try {
				JSONObject jsonResult = array.getJSONObject(0);
				// optString gives an empty string for a missing key, so a reply with no flag takes
				// the payment branch.
				String oid = jsonResult.optString("order_id");
				String onumber = jsonResult.optString("order_number");
				String flag = jsonResult.optString("flag");
				// Flag "0" calls handleOrderFlag and returns early, so the dialog is not
				// dismissed on this path. The context must be an Activity.
				if ("0".equals(flag)) {
					CommonUtils.handleOrderFlag(oid, ((Activity) adapter.context));
					return;
				} else {
					Intent intentPay = new Intent(adapter.context,
							PayMemberCardRenewActivity.class);
					intentPay.putExtra("order_id", oid);
					intentPay.putExtra("order_number", onumber);
					// 传递二次支付真付款到支付页面（业务名称、门店名称、次数、单价）
					intentPay.putExtra("card_name", adapter.cardName);
					intentPay.putExtra("card_shope_name", adapter.shopName);
					intentPay.putExtra("card_num", adapter.quantity);
					intentPay.putExtra("card_price", adapter.price);
					adapter.context.startActivity(intentPay);
				}
			} catch (JSONException e) {
				// A JSON error skips the payment screen but still reaches the dismiss below.
				e.printStackTrace();
			}
		} else {
			DialogUtil.showToast(QSportsApplication.getInstance(), "提交订单返回为空!");
		}
		if (adapter.dialog != null && (!((Activity) adapter.context).isFinishing())) {
			adapter.dialog.dismiss();
		}

	}

	@Override
	public void onFailure(String error) {
		DialogUtil.showToast(QSportsApplication.getInstance(), "请求失败-" + error);
	}

	@Override
	public void onError(String errorMsg) {
		DialogUtil.showToast(QSportsApplication.getInstance(), "请求错误，请重试!");
	}
}
