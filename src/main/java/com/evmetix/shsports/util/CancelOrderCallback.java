/*
 * Reacts to the result of a cancel-order request. On every outcome it hides the shared loading
 * dialog and shows a toast on the activity it holds.
 */
package com.evmetix.shsports.util;

import android.app.Activity;

/**
 * 取消订单Callback
 *
 */
class CancelOrderCallback implements api.RequestCallback {
	private final Activity activity;

	CancelOrderCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		DialogUtil.dismissLoading();
		DialogUtil.showToast(activity, "取消订单成功");
	}

	@Override
	public void onFailure(api.ApiError error) {
		// The failure toast appends the server's error message. The error case shows only the
		// fixed text.
		DialogUtil.showToast(activity, "取消订单失败" + error.message);
		DialogUtil.dismissLoading();
	}

	@Override
	public void onError(String errorMessage) {
		DialogUtil.showToast(activity, "取消订单失败");
		DialogUtil.dismissLoading();
	}
}
