/*
 * Shows the details of one provider's health-exam items. The starting intent gives a cust_id, name
 * and stadium, and the item list is requested with ExamItemsCallback only when the cust_id is
 * non-empty. A fixed detail page loads in a WebView, and its load progress drives the progress
 * bar. Applying passes the items, cust_id, name and stadium to HealthExamineAddPersonActivity for
 * a logged-in user, or opens the login screen otherwise.
 */
package com.evmetix.shsports.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiUrls;
import api.HttpClient2;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.login.LoginActivity;
import com.evmetix.shsports.entities.Resp8701103;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.widget.QListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 体检项目详细信息类
 * 
 * 
 */
public class HealthExamineDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private Button applyButton;
	private LinearLayout toggleLayout;
	private TextView detailText;
	private QListView itemList;
	ExamDetailAdapter adapter;
	private WebView webView;
	/**
	 * Package-visible because DetailChromeClient updates it and hides it as the page loads.
	 */
	ProgressBar progressBar;

	private String custId;
	private String shopName;
	private StadiumEntity stadium;

	/**
	 * Passed as it stands to the booking screen on apply, so whatever it holds at that moment is
	 * what the booking offers.
	 */
	ArrayList<Resp8701103> examItems = new ArrayList<Resp8701103>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QSportsApplication.addActivity(this);

		setContentView(R.layout.activity_health_examine_detail);

		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			custId = intent.getStringExtra("cust_id");
			shopName = intent.getStringExtra("name");
			stadium = (StadiumEntity) intent.getSerializableExtra("stadium");

			// With an empty cust_id no items request is sent, but the rest of the screen is still
			// set up.
			if (!TextUtils.isEmpty(custId)) {
				Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.HEALTH_EXAM_ITEMS);
				params.put("cust_id", custId);
				HttpClient2.post(this, CommonUtils.buildParams(params),
						ApiConstants.HEALTH_EXAM_ITEMS, new ExamItemsCallback(this));
			}
		}

		bindViews();
		setListeners();

		this.setTitleText("体质检测项目详情");

		// Created after bindViews, because itemList must already be bound.
		adapter = new ExamDetailAdapter(this);
		itemList.setAdapter(adapter);

		webView.loadUrl(ApiUrls.HEALTH_EXAM_DETAIL_URL);
	}

	private void bindViews() {
		applyButton = (Button) findView(R.id.applyButton);
		toggleLayout = (LinearLayout) findView(R.id.toggleLayout);
		detailText = (TextView) findView(R.id.detailText);
		itemList = (QListView) findView(R.id.itemList);
		webView = (WebView) findView(R.id.webView);
		progressBar = (ProgressBar) findView(R.id.progressBar);
	}

	private void setListeners() {
		applyButton.setOnClickListener(this);
		toggleLayout.setOnClickListener(this);
		// Caching is turned off so the detail page is fetched fresh each time, before the shared
		// CommonUtils setup is applied.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		CommonUtils.setupWebView(this, webView);

		// These clients keep link clicks inside this WebView and feed the progress bar.
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new DetailChromeClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toggleLayout: // 切换详情显示
		{
			// Each tap flips the detail text between shown and hidden, and the item list is
			// redrawn afterwards.
			if (detailText.isShown()) {
				detailText.setVisibility(View.GONE);
			} else {
				detailText.setVisibility(View.VISIBLE);
			}

			adapter.notifyDataSetChanged();
		}
			break;
		case R.id.applyButton: // 报名预约
			// 判断用户是否登录 用户已经登录：转到填写报名信息界面 未登录转到登录界面进行登录
			if (QSportsApplication.isLogin) {
				Intent intent = new Intent(this,
						HealthExamineAddPersonActivity.class);
				intent.putExtra("health_examine_item_list", examItems);
				intent.putExtra("cust_id", custId);
				intent.putExtra("name", shopName);
				// This may be null, and the booking screen then requests a stadium itself.
				intent.putExtra("stadium", stadium);
				startActivity(intent);
			} else {
				openActivity(this, LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

}
