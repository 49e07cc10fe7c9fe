package com.evmetix.shsports.activity.sportsclub;

import android.content.Intent;
import android.view.View;

import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp8101108;

/**
 * 点击会员进入其个人中心
 * 
 * 
 */
 class ClubMemberAdapter$1 implements View.OnClickListener {
	/**
	 * Click handler for one member row; it holds the member bound when the row was last drawn.
	 */
	final ClubMemberAdapter adapter;
	private final Resp8101108 clubMember;

	ClubMemberAdapter$1(ClubMemberAdapter adapter, Resp8101108 clubMember) {
		this.adapter = adapter;
		this.clubMember = clubMember;
	}

	@Override
	public void onClick(View v) {
		// Opens that member's user center, passing their cust_id under the extra key "cust_id".
		Intent intent = new Intent(adapter.activity, MyUserCenterActivity.class);
		intent.putExtra("cust_id", clubMember.getCust_id());
		adapter.activity.startActivity(intent);
	}
}
