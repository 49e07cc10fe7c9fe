package com.evmetix.shsports.activity.sportsclub;

import android.os.Handler;

import api.ApiError;
import api.RequestCallback;

import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

/**
 * Every outcome sets canPublish back. Error outcomes also reset photoUrls, so a retry builds it
 * again from the next upload.
 */
class SportsPublishyydActivity$8 implements RequestCallback {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$8(SportsPublishyydActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(ApiError error) {
		activity.canPublish = true;
		DialogUtil.dismissLoading();
		// The server message is matched by substring to choose a more specific toast.
		if (error.toString().contains("时间")) {
			DialogUtil.showToast(activity, "发布活动失败,时间选择有误");
		} else if (error.toString().contains("address and shop_code can't Null together")) {
			DialogUtil.showToast(activity,
					"发布活动失败,场馆和地址填写有误");
		} else {
			DialogUtil.showToast(activity, "发布活动失败" + error.message);
		}
		LogUtil.log(activity.logTag, "faile:" + error.message);
		activity.photoUrls = new StringBuilder();
	}

	@Override
	public void onError(String error) {
		activity.canPublish = true;
		DialogUtil.dismissLoading();
		DialogUtil.showToast(activity, "发布活动失败");
		activity.photoUrls = new StringBuilder();
	}	

	@Override
	public void onSuccess(String json) {
		activity.canPublish = true;
		DialogUtil.showToast(activity,"发布运动成功,可在我的运动页面取消该运动");
		DialogUtil.dismissLoading();
		// notify the sports list after a one-second delay
		new Handler().postDelayed(new SportsPublishyydActivity$8$1(this), 1000);
		activity.finish();
	}

}
