/*
 * Lists the users passed in the "item" extra through CheckableUserAdapter, with their count in the
 * title. It keeps the number of checked users that the adapter reports through
 * onSelectedCountChanged.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.os.Bundle;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.CheckableUserAdapter;
import com.evmetix.shsports.entities.Resp8301103;

import java.util.List;

/**
 * 约运动的报名用户：详情页交来的成员 ("item")，经 CheckableUserAdapter 列出，点一行看该用户的主页。
 */
public class SportsApplicationUserActivity extends BaseActivity {

	/** 已勾选的报名用户数 (CheckableUserAdapter 每次勾选变化时告知) */
	int selectedCount;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_user);
		// The extra must be a serializable List of Resp8301103, and the cast is unchecked, hence
		// the suppression.
		List<Resp8301103> users = (List<Resp8301103>) getIntent().getSerializableExtra("item");
		setTitleText("报名用户(" + users.size() + ")");
		((ListView) findViewById(R.id.application_user_list)).setAdapter(new CheckableUserAdapter(this, users));
	}

	/**
	 * Only stores the count; nothing on screen changes here.
	 */
	public void onSelectedCountChanged(int count) {
		selectedCount = count;
	}
}
