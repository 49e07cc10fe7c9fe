/*
 * Shows the vote explanation screen. The "intro" extra is passed to loadUrl on the web view, which
 * is shown while the text view is hidden. With no intro extra, both views keep their layout state.
 */
package com.evmetix.shsports.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;

/**
 * 投票说明
 */
public class VoteIntroActivity extends BaseActivity {

	/**
	 * The initial empty value is overwritten by the extra, which may be null.
	 */
	private String intro = "";

	private TextView introTextView;
	private WebView introWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_intro);

		Intent intent = this.getIntent();
		introTextView = (TextView) this.findView(R.id.vote_intro_text_view);
		introWebView = (WebView) this.findView(R.id.vote_intro_web_view);

		setTitleText("投票说明");

		if (intent != null) {
			intro = intent.getStringExtra("intro");
			if (intro != null) {

				introTextView.setText(intro);

				introTextView.setVisibility(View.GONE);
				introWebView.setVisibility(View.VISIBLE);
				introWebView.loadUrl(intro);
			}
		}
	}
}
