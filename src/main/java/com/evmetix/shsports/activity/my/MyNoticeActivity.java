/*
 * Shows the user's messages. onCreate posts MY_MESSAGES with the customer id, and the reply's rows
 * are converted to Resp6001601 and appended to the list that MsgListAdapter was built with, which
 * is then refreshed. Messages load once per screen, and failures only show a toast.
 */
package com.evmetix.shsports.activity.my;

import android.os.Bundle;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.MsgListAdapter;
import com.evmetix.shsports.entities.Resp6001601;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

/**
 * 我的消息 (MY_MESSAGES)：点击标为已读，活动消息可领取优惠券 (MsgListAdapter)。
 */
public class MyNoticeActivity extends BaseActivity {
	private final List<Resp6001601> messages = new ArrayList<Resp6001601>();
	private MsgListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);
		setTitleText("我的消息");
		adapter = new MsgListAdapter(this, messages);
		((ListView) findViewById(R.id.my_notice_list)).setAdapter(adapter);
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.MY_MESSAGES);
		// Uses the current user from getUserInfo directly, so a logged-in user must exist when
		// this screen opens.
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.MY_MESSAGES, new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				JSONArray rows = JsonParser.parseArray(response);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					messages.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp6001601.class));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ApiError error) {
				DialogUtil.showToast(MyNoticeActivity.this, error.message);
			}

			@Override
			public void onError(String message) {
				DialogUtil.showToast(MyNoticeActivity.this, message);
			}
		});
	}
}
