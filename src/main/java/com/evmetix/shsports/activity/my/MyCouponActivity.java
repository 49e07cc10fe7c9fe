/*
 * Shows the user's coupons as one text line each, loaded once from the assets request into a plain
 * ArrayAdapter. Each returned row is converted to Resp7201502 and shown as its name, two spaces,
 * its formatted amount and 元.
 */
package com.evmetix.shsports.activity.my;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import api.JsonParser;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp7201502;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import org.json.JSONArray;

/**
 * 我的优惠券：优惠券类型 (12) 的资产 (loadAssetsPage)，每张的名称和金额。
 */
public class MyCouponActivity extends BaseActivity {

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		setTitleText("我的优惠券");
		ListView list = (ListView) findView(R.id.my_coupon_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		// The empty view stays visible while the adapter holds nothing, which also covers a failed
		// request or a reply with no rows.
		list.setEmptyView(findView(R.id.my_coupon_empty));
		SportsRequests.loadAssetsPage(this, 1, 100, new RequestListener() {
			@Override
			public void onSuccess(String result) {
				JSONArray rows = JsonParser.parseArray(result);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					Resp7201502 coupon = new Gson().fromJson(rows.optJSONObject(i).toString(), Resp7201502.class);
					// ArrayAdapter.add refreshes the list by itself, so no notifyDataSetChanged
					// call follows.
					adapter.add(coupon.getName() + "  " + CommonUtils.formatPrice(coupon.getFundavl()) + "元");
				}
			}

			@Override
			public void onFailure(String message) {
				DialogUtil.showToast(MyCouponActivity.this, message);
			}

			@Override
			public void onError(String message) {
				DialogUtil.showToast(MyCouponActivity.this, "网络错误，请重试");
			}
		});
	}
}
