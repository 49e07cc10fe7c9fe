/*
 * Shows the page at the "url" extra under the "title" extra, reusing the vote-intro layout and
 * making its web view visible.
 */
package com.evmetix.shsports.activity.games;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;

/**
 * 网页：标题 ("title") 和页面 ("url")，与投票说明同一布局。
 */
public class CompetitionNewsWebviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_intro);
		setTitleText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findView(R.id.vote_intro_web_view);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
