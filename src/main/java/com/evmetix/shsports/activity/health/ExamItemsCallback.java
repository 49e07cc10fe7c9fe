/*
 * Parses the items response into the activity's examItems, replacing the old contents, and
 * refreshes the activity's adapter. Failures only show a toast and leave the list as it was.
 */
package com.evmetix.shsports.activity.health;

import api.ApiError;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.entities.Resp8701103;
import com.evmetix.shsports.util.DialogUtil;
import com.google.gson.Gson;

import org.json.JSONArray;

/**
 * The organiser's fitness-test items (8701103) for the detail screen: they fill examItems, which
 * the item list shows and the sign-up screen receives.
 */
class ExamItemsCallback implements RequestCallback {

	final HealthExamineDetailActivity activity;

	ExamItemsCallback(HealthExamineDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		JSONArray rows = JsonParser.parseArray(body);
		Gson gson = new Gson();
		// Cleared first, so a repeated response replaces the items instead of duplicating them.
		activity.examItems.clear();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			activity.examItems.add(gson.fromJson(rows.optJSONObject(i).toString(), Resp8701103.class));
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(ApiError e) {
		DialogUtil.showToast(activity, e.message);
	}

	@Override
	public void onError(String msg) {
		// The message passed in is not shown; every error gets the same timeout text.
		DialogUtil.showToast(activity, "请求连接超时!");
	}
}
