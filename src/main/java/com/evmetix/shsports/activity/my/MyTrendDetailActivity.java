/*
 * Shows one post, identified by the "id" extra, with its title, its content and its first page of
 * comments. refresh() sends the detail request and the comment request independently, so either
 * part can update first. A receiver registered in onCreate for "change_userinfo" and unregistered
 * in onDestroy triggers reloads. comments is shared with CommentAdapter, so it is refilled in
 * place and followed by notifyDataSetChanged.
 */
package com.evmetix.shsports.activity.my;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import api.JsonParser;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.CommentAdapter;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyTrendDetailActivity extends BaseActivity {

	/** 评论对象类型：动态 */
	static final String OBJTYPE_TREND = "2";
	/** 动态 id (extra "id") */
	String trendId;
	/** 动态的评论，最新的在前 */
	final List<Resp7101403> comments = new ArrayList<Resp7101403>();
	/**
	 * Held so that the same instance can be unregistered in onDestroy.
	 */
	private TrendRefreshReceiver refreshReceiver;
	private CommentAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trend_detail);
		setTitleText("动态详情");
		trendId = getIntent().getStringExtra("id");
		// The adapter reads this exact list, which is why comments is final and only ever cleared
		// and refilled.
		commentAdapter = new CommentAdapter(this, comments);
		((ListView) findViewById(R.id.trend_comment_list)).setAdapter(commentAdapter);
		// 用户资料改了 (评论里的名字、头像随之改变) 时重新加载
		refreshReceiver = new TrendRefreshReceiver(this);
		registerReceiver(refreshReceiver, new IntentFilter("change_userinfo"));
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * 重新加载动态 (文章详情) 和它的评论 (第 1 页)
	 */
	void refresh() {
		SportsRequests.loadArticleDetail(this, trendId, new RequestListener() {
			@Override
			public void onSuccess(String result) {
				JSONArray rows = JsonParser.parseArray(result);
				// Only the first row is used, and an empty or unparsable response leaves the title
				// and content as they were.
				if (rows != null && rows.length() > 0) {
					((TextView) findViewById(R.id.trend_title)).setText(rows.optJSONObject(0).optString("title"));
					((TextView) findViewById(R.id.trend_content)).setText(rows.optJSONObject(0).optString("content"));
				}
			}

			@Override
			public void onFailure(String message) {
				DialogUtil.showToast(MyTrendDetailActivity.this, message);
			}

			@Override
			public void onError(String message) {
				// Network errors are only logged, while server failures show a toast.
				LogUtil.log("MyTrendDetailActivity", message);
			}
		});
		// Only page "1" is requested, so each refresh replaces the comments instead of appending
		// to them.
		SportsRequests.loadComments(this, OBJTYPE_TREND, trendId, "1", "20", new RequestListener() {
			@Override
			public void onSuccess(String result) {
				// The clear comes before the parse, so a body that fails to parse empties the
				// list.
				comments.clear();
				JSONArray rows = JsonParser.parseArray(result);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					comments.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp7101403.class));
				}
				commentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				DialogUtil.showToast(MyTrendDetailActivity.this, message);
			}

			@Override
			public void onError(String message) {
				LogUtil.log("MyTrendDetailActivity", message);
			}
		});
	}
}
