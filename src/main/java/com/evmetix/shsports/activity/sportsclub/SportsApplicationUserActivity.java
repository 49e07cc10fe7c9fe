package com.evmetix.shsports.activity.sportsclub;

import com.evmetix.shsports.BaseActivity;

public class SportsApplicationUserActivity extends BaseActivity {

	/** 已勾选的报名用户数 (CheckableUserAdapter 每次勾选变化时告知) */
	int selectedCount;

	public void onSelectedCountChanged(int count) {
		selectedCount = count;
	}
}
