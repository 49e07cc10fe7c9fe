/*
 * Drives the "my" tab. On every resume it reads the signed-in user from the application and shows
 * the photo, name and signature at once. It then asks the server for the user's points and writes
 * them only if a user is still shown. Each entry view in ENTRIES opens the screen at the same
 * index in SCREENS, and the first SIGNED_IN_ENTRIES of them require login. Three broadcast
 * receivers are registered in onCreateView and all three are unregistered in onDestroy.
 */
package com.evmetix.shsports.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.membercard.MemberCardActivity;
import com.evmetix.shsports.activity.my.MyEditUserActivity;
import com.evmetix.shsports.activity.my.MyNoticeActivity;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.activity.my.MyWalletActivity;
import com.evmetix.shsports.activity.my.MyYueyundongActivity;
import com.evmetix.shsports.activity.settings.SetAboutQsportsActivity;
import com.evmetix.shsports.activity.settings.SetChangePwdActivity;
import com.evmetix.shsports.activity.settings.SetFeedbackActivity;
import com.evmetix.shsports.activity.settings.SetInviteCodeActivity;
import com.evmetix.shsports.activity.settings.SetInviteFriendsActivity;
import com.evmetix.shsports.activity.settings.SetPushSetActivity;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;

import api.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.UserStore;

/**
 * 我的：登录用户的头像、名字、签名，和从服务端取的积分。未登录时显示 "登录/注册"，点击打开登录页。
 * 退出登录 (quitLogin) 和资料变更 (change_userinfo) 时刷新。下面是各页面的入口，前 SIGNED_IN_ENTRIES 个
 * 需要登录用户，未登录时打开登录页。
 */
public class MyFragmentNew extends Fragment {

	/** 登录用户 (应用保存的) */
	User userInfo;
	/** 显示的用户，未登录时为 null */
	User user;

	/** 入口 (布局 frag_my) 和它打开的页面 */
	static final int[] ENTRIES = { R.id.my_edit_user, R.id.my_wallet, R.id.my_yueyundong, R.id.my_order,
			R.id.my_cards, R.id.my_notice, R.id.my_change_pwd, R.id.my_feedback, R.id.my_invite_code,
			R.id.my_invite_friends, R.id.my_push_set, R.id.my_about };
	/**
	 * Parallel to ENTRIES, so both arrays must keep the same order and the same twelve items. The
	 * index is also used as the request code.
	 */
	static final Class<?>[] SCREENS = { MyEditUserActivity.class, MyWalletActivity.class,
			MyYueyundongActivity.class, MyOrderActivity.class, MemberCardActivity.class, MyNoticeActivity.class,
			SetChangePwdActivity.class, SetFeedbackActivity.class, SetInviteCodeActivity.class,
			SetInviteFriendsActivity.class, SetPushSetActivity.class, SetAboutQsportsActivity.class };
	/**
	 * Indexes 0 to 8, from edit profile through invite code, need login. Invite friends, push
	 * settings and about open without it.
	 */
	static final int SIGNED_IN_ENTRIES = 9;

	ImageView photoView;
	TextView nameView;
	TextView signatureView;
	TextView pointsView;

	private MyFragmentRefreshReceiver refreshReceiver;
	private UserInfoReceiver userInfoReceiver;
	private UserEditReceiver userEditReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_my, null);
		photoView = (ImageView) view.findViewById(R.id.my_photo);
		nameView = (TextView) view.findViewById(R.id.my_name);
		signatureView = (TextView) view.findViewById(R.id.my_signature);
		pointsView = (TextView) view.findViewById(R.id.my_points);
		// A tap on the name acts only when nobody is shown, sending the user to sign in.
		nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user == null) {
					CommonUtils.checkLogin(getActivity());
				}
			}
		});
		for (int i = 0; i < ENTRIES.length; i++) {
			// A final copy of i is needed so each listener keeps its own index.
			final int index = i;
			view.findViewById(ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When not signed in, checkLogin returns false and the screen is not opened.
					if (index < SIGNED_IN_ENTRIES && !CommonUtils.checkLogin(getActivity())) {
						return;
					}
					// The request code is the entry index, but onActivityResult ignores it.
					startActivityForResult(new Intent(getActivity(), SCREENS[index]), index);
				}
			});
		}
		refreshReceiver = new MyFragmentRefreshReceiver(this);
		// A quitLogin broadcast goes to this receiver, so a sign-out elsewhere reaches this tab.
		getActivity().registerReceiver(refreshReceiver, new IntentFilter("quitLogin"));
		userInfoReceiver = new UserInfoReceiver(this);
		// Two receivers listen to the same change_userinfo action, and both get every such
		// broadcast.
		getActivity().registerReceiver(userInfoReceiver, new IntentFilter("change_userinfo"));
		userEditReceiver = new UserEditReceiver(this);
		getActivity().registerReceiver(userEditReceiver, new IntentFilter("change_userinfo"));
		return view;
	}

	/**
	 * 修改密码成功 (结果 20) 后用户已退出登录：不再保存该用户
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen that returns result 20 clears the user from both the application and the
		// store. The request code is not checked.
		if (resultCode == 20) {
			QSportsApplication.setUser(null);
			new UserStore(getActivity()).save(null);
		}
	}

	/**
	 * 每次回到页面 (包括从登录页回来) 重新读登录用户
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so coming back from the login page or a profile edit shows the
		// current user.
		userInfo = QSportsApplication.getUserInfo();
		refreshUserInfo();
	}

	/**
	 * 显示登录用户 userInfo，并从服务端取其积分；未登录时显示 "登录/注册"
	 */
	void refreshUserInfo() {
		// Both the login flag and a saved user are needed. If either is missing, the signed-out
		// view is shown.
		if (!QSportsApplication.isLogin || userInfo == null) {
			user = null;
			refresh();
			return;
		}
		user = userInfo;
		// Cached data is shown first, so the screen does not wait on the network. Only the points
		// come from the reply.
		refresh();
		SportsRequests.loadUserInfo(getActivity(), new RequestListener() {
			@Override
			public void onSuccess(String result) {
				JSONArray rows = JsonParser.parseArray(result);
				// Only the first row is used. A null or empty reply leaves the points as they
				// were.
				JSONObject row = rows == null ? null : rows.optJSONObject(0);
				// If the user signed out before the reply arrived, user is null and the stale
				// points are not shown.
				if (row != null && user != null) {
					// A row without totalpoints shows the label followed by an empty value.
					pointsView.setText("积分 " + row.optString("totalpoints"));
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				DialogUtil.showToast(getActivity(), errorMessage);
			}

			@Override
			public void onError(String errorMessage) {
				DialogUtil.showToast(getActivity(), errorMessage);
			}
		});
	}

	/**
	 * 显示 user 的头像、名字和签名
	 */
	void refresh() {
		if (user == null) {
			nameView.setText("登录/注册");
			signatureView.setText("");
			pointsView.setText("");
			// The signed-out view also clears the points and restores the default photo.
			photoView.setImageResource(R.drawable.my_default_photo);
			return;
		}
		nameView.setText(user.getName());
		signatureView.setText(user.getAutograph());
		CommonUtils.loadImage(user.getPhotokey(), photoView, 1);
	}

	@Override
	public void onDestroy() {
		// All three receivers registered in onCreateView must be removed here, or the activity
		// keeps references to this fragment.
		getActivity().unregisterReceiver(refreshReceiver);
		getActivity().unregisterReceiver(userInfoReceiver);
		getActivity().unregisterReceiver(userEditReceiver);
		super.onDestroy();
	}
}
