/*
 * Lists the user's member cards from the MY_MEMBERCARDS request, optionally for one venue, whose
 * name and phone the intent supplies for the title and header. loadCards sends the customer id and
 * the shop code. The callback appends the returned rows to the list the adapter was built with and
 * then refreshes it.
 */
package com.evmetix.shsports.activity.membercard;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.MemberCardAdapter;
import com.evmetix.shsports.entities.Resp8401104;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会员卡：用户的会员卡 (MY_MEMBERCARDS)，带 "shop_code" 时只列该场馆的卡，标题为 "shopname"，并显示场馆电话 "tel"。
 */
public class MemberCardActivity extends BaseActivity {
	private final List<Resp8401104> cards = new ArrayList<Resp8401104>();
	private MemberCardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_card);
		String shopName = getIntent().getStringExtra("shopname");
		setTitleText(TextUtils.isEmpty(shopName) ? "我的会员卡" : shopName);
		String tel = getIntent().getStringExtra("tel");
		((TextView) findViewById(R.id.member_card_tel)).setText(TextUtils.isEmpty(tel) ? "" : "场馆电话：" + tel);
		adapter = new MemberCardAdapter(this, cards);
		((ListView) findViewById(R.id.member_card_list)).setAdapter(adapter);
		loadCards(getIntent().getStringExtra("shop_code"));
	}

	private void loadCards(String shopCode) {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.MY_MEMBERCARDS);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		// A missing shop code is sent as an empty string rather than left out.
		params.put("shop_code", shopCode == null ? "" : shopCode);
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.MY_MEMBERCARDS, new RequestCallback() {
			@Override
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				// Rows are appended and the list is never cleared, which works because cards load
				// only once per screen.
				for (int i = 0; rows != null && i < rows.length(); i++) {
					cards.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp8401104.class));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ApiError e) {
				DialogUtil.showToast(MemberCardActivity.this, e.message);
			}

			@Override
			public void onError(String msg) {
				// The error text is not shown; the user sees a fixed retry message.
				DialogUtil.showToast(MemberCardActivity.this, "网络错误，请重试");
			}
		});
	}
}
