package com.evmetix.shsports.activity.sportsclub;

import api.UploadCallback;

import com.evmetix.shsports.util.DialogUtil;

import java.util.List;

/**
 * Joins the returned URLs with "|", so [a, b, c] becomes "a|b|c". Failures are ignored and
 * publishing continues even when none succeeded.
 */
class SportsPublishyydActivity$6 implements UploadCallback {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$6(SportsPublishyydActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onUploaded(List<String> successList, List<String> failureList) {
		activity.photoUrls = new StringBuilder();
		activity.photoCount = successList.size();
		DialogUtil.showToast(activity, "图片上传成功" + activity.photoCount + "张");
		for (int i = 0; i < successList.size(); i++) {
			activity.photoUrls.append(successList.get(i));
			if (i != successList.size() - 1) {
				activity.photoUrls.append("|");
			}
		}
		activity.submitPublish();
	}
}
