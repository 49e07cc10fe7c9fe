/*
 * Shows the logged-in user's balance records as plain text rows. One
 * SportsRequests.loadAssetRecords call fills an ArrayAdapter when the response arrives, and both
 * failure paths show a toast.
 */
package com.evmetix.shsports.activity.my;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import api.JsonParser;

/**
 * 余额明细：登录用户人民币资产 (assets_type 1) 的收支记录，新的在前。
 */
public class MyRemainfeeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_remainfee);
		setTitleText("余额明细");
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.remainfee_list)).setAdapter(adapter);
		// The "1" is the asset type named in the class comment. This is the only request made, so
		// the list holds just what this response returns.
		SportsRequests.loadAssetRecords(this, "1", "", 1, 100, new RequestListener() {
			@Override
			public void onSuccess(String result) {
				JSONArray rows = JsonParser.parseArray(result);
				// The null check sits in the loop condition, so a body that fails to parse leaves
				// the list empty without any message.
				for (int i = 0; rows != null && i < rows.length(); i++) {
					JSONObject row = rows.optJSONObject(i);
					// Each row reads "remark  amount  time" with two spaces between fields, and a
					// missing field becomes an empty string through optString.
					adapter.add(row.optString("remark") + "  " + row.optString("amount") + "  "
							+ CommonUtils.formatTime(row.optString("record_time")));
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				DialogUtil.showToast(MyRemainfeeActivity.this, errorMessage);
			}

			@Override
			public void onError(String errorMessage) {
				DialogUtil.showToast(MyRemainfeeActivity.this, errorMessage);
			}
		});
	}
}
