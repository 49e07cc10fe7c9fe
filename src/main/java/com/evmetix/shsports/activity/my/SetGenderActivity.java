/*
 * Lets the user pick a gender and save it. Cancel closes the screen; save posts a customer-info
 * update and moves on to the favourite-sports screen. The update carries the stored customer id
 * and name, a constant birthday value and the gender code. The callbacks only dismiss the loading
 * dialog and report failures, while onClick starts the next activity and finishes right after
 * posting the request.
 */
package com.evmetix.shsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.RequestCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置性别 
 */
public class SetGenderActivity extends BaseActivity implements OnClickListener {
	private RadioGroup genderGroup;
	private TextView saveButton;
	private TextView cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_gender);
		init();
	}

	private void init() {
		findViews();
		bindListeners();
	}

	private void findViews() {
		genderGroup = (RadioGroup) findView(R.id.rg_set_gender);
		saveButton = (TextView) findView(R.id.tv_save_home);
		cancelButton = (TextView) findView(R.id.tv_cancel);
	}

	private void bindListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Built on every click but used only by the save branch.
		Intent intent = new Intent(SetGenderActivity.this, MyFavSportsActivity.class);
		switch (id) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_save_home:
			//女
			if (R.id.rb_femail == genderGroup.getCheckedRadioButtonId()) {
				saveGender("2");
			} else {
				saveGender("1");
			}
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	protected void saveGender(String gender) {
		// Base parameters are copied into a new HashMap before the customer fields are added to
		// it.
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.CUST_INFO_UPDATE));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("name", QSportsApplication.getUserInfo().getName());
		params.put("birthday","19700101");
		params.put("gender", gender);
		HttpClient2.post(SetGenderActivity.this, CommonUtils.buildParams(params),ApiConstants.CUST_INFO_UPDATE, new RequestCallback() {

			@Override
			public void onSuccess(String response) {
				// The response body is ignored; success only closes the dialog.
				DialogUtil.dismissLoading();
			}

			@Override
			public void onFailure(ApiError apiError) {
				DialogUtil.dismissLoading();
				// The toast uses the application instance as its context rather than this
				// activity.
				DialogUtil.showToast(QSportsApplication.getInstance(), apiError.message);
			}

			@Override
			public void onError(String value) {
				DialogUtil.dismissLoading();
				LogUtil.log("Exception", value);
			}
		});

	}

}
