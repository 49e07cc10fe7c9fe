/*
 * Shows the signed-in user's wallet screen. Three rows lead to a balance page, a bank-card page,
 * or a "coming soon" toast, and a balance label is filled from an asset query. onCreate calls
 * initData, which starts that query, before initViews looks up the views, and balanceView is
 * written only inside the request's success callback. That callback parses the returned array into
 * the assets list and shows the available funds of the entry whose asset type is "1".
 */
package com.evmetix.shsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp7201501;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout remainfeeLayout;
	private RelativeLayout bankcardLayout;
	private RelativeLayout comingSoonLayout;
	TextView balanceView;
	/**
	 * Rebuilt as an empty list on each loadAssets call and filled only by the success callback, so
	 * it holds just the latest reply.
	 */
	List<Resp7201501> assets;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initData();
		initViews();
		bindListeners();
	}
	
	private void initData() {
		loadAssets();
	}
	
	private void initViews() {
		setTitleText("我的钱包");
		bankcardLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_bankcard);
		remainfeeLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_remainfee);
		comingSoonLayout = (RelativeLayout) findViewById(R.id.rl_my_wallet_coming_soon);
		balanceView = (TextView) findViewById(R.id.tv_mywallet_remainder);
	}

	private void bindListeners() {
		bankcardLayout.setOnClickListener(this);
		remainfeeLayout.setOnClickListener(this);
		comingSoonLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rl_my_wallet_remainfee:
			startActivity(new Intent(MyWalletActivity.this, MyRemainfeeActivity.class));
			break;
		case R.id.rl_my_wallet_bankcard:
			startActivity(new Intent(MyWalletActivity.this, MyBankcardActivity.class));
			break;
		case R.id.rl_my_wallet_coming_soon:
			DialogUtil.showToast(this, "敬请期待");
			break;
		}
	}

	/**
	 * Posts the ASSETS_QUERY request for the current user's cust_id. Any display happens in the
	 * callback, not on return.
	 */
	public void loadAssets() {
		assets = new ArrayList<Resp7201501>();
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.ASSETS_QUERY);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.ASSETS_QUERY, new RequestCallback() {
			
			@Override
			public void onSuccess(String response) {
				JSONArray array = JsonParser.parseArray(response);
				// Each element is parsed on its own, so one malformed entry is logged and skipped
				// while the rest are still added.
				for (int i = 0; i < array.length(); i++) {
					Gson gson = new Gson();
					try {
						Resp7201501 resp = gson.fromJson((array.get(i).toString()), Resp7201501.class);
						assets.add(resp);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// If several entries have type "1", the last one's fundavl is what stays on
				// screen; if none do, the label keeps its layout text.
				for(Resp7201501 resp : assets) {
					if(resp.getAssets_type().equals("1")){
						balanceView.setText(resp.getFundavl());
					}
				}
			}
			
			@Override
			public void onFailure(ApiError error) {
				// A failure shows the server's message as a short toast, while onError only logs,
				// so in both cases the balance label is left unchanged.
				Toast.makeText(MyWalletActivity.this, error.message, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(String message) {
				LogUtil.log("Exception", message);
			}
		});
	}


}
