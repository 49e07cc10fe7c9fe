/*
 * Club home page for the "club" extra: title, notice, members and message board. onCreate starts
 * three independent loads: reloadClubInfo (name and members), reloadPosts (first page of messages)
 * and reloadNotice. A receiver for both spellings of the club-update broadcast refreshes the page.
 * members, managerIds and posts are shared with the adapters and refilled in place, and managerIds
 * is rebuilt from members on each member load. The settings button opens a screen chosen by the
 * user's member_type, and a result of 40 from that screen closes this page.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.entities.Resp8101009;
import com.evmetix.shsports.entities.Resp8101108;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SportsMyClubNewActivity extends BaseActivity implements View.OnClickListener {

	// ---- 战队主页：ClubMemberAdapter、ClubCommentAdapter 和 ClubRefreshReceiver 用到的成员

	/** 评论对象类型：战队 (场馆为 1，约运动为 4) */
	static final String CLUB_COMMENT_TYPE = "5";

	/** 战队，启动时的 "club" */
	Resp8101009 club;
	/** 成员 (ClubMemberAdapter) */
	List<Resp8101108> members = new ArrayList<Resp8101108>();
	/** 队长和副队长的 cust_id：他们留言的名字换颜色 (ClubCommentAdapter) */
	List<String> managerIds = new ArrayList<String>();
	/** 留言 (ClubCommentAdapter) */
	List<Resp7101403> posts = new ArrayList<Resp7101403>();
	/**
	 * Built once in onCreate, with center_head_icon as the image.
	 */
	DisplayImageOptions imageOptions;
	private ClubMemberAdapter memberAdapter;
	private ClubCommentAdapter postAdapter;
	private TextView noticeText;
	/**
	 * Held so that the same instance can be unregistered in onDestroy.
	 */
	private ClubRefreshReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_myclub);
		club = (Resp8101009) getIntent().getSerializableExtra("club");
		imageOptions = ImageOptionsFactory.createBuilder(R.drawable.center_head_icon).build();
		noticeText = (TextView) findViewById(R.id.club_notice);
		memberAdapter = new ClubMemberAdapter(this);
		((ListView) findViewById(R.id.club_member_list)).setAdapter(memberAdapter);
		postAdapter = new ClubCommentAdapter(this, this, posts);
		((ListView) findViewById(R.id.club_post_list)).setAdapter(postAdapter);
		// 设置页和创建页的广播有大小写两种写法，都刷新本页
		IntentFilter filter = new IntentFilter("update_sportsclub");
		filter.addAction("UPDATE_SPORTS_CLUB");
		receiver = new ClubRefreshReceiver(this);
		registerReceiver(receiver, filter);
		reloadClubInfo();
		reloadPosts("");
		reloadNotice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 标题栏右侧的设置：按登录用户在战队中的类型 (1 队员、2 副队、3 队长) 打开设置页，等它的结果
	 */
	@Override
	public void onClick(View v) {
		// The index is member_type - 1: "1" opens SportsClubsetActivity, "2" opens the
		// vice-captain screen and "3" opens the captain screen.
		Class<?>[] screens = {SportsClubsetActivity.class, SportsClubsetViceCAPActivity.class, SportsClubsetCAPActivity.class};
		// Nothing opens until the members have loaded and include the logged-in user. The "[123]"
		// match keeps parseInt and the array index in range.
		for (Resp8101108 member : members) {
			if (QSportsApplication.isLogin && member.getCust_id().equals(QSportsApplication.getUserInfo().getCust_id())
					&& member.getMember_type().matches("[123]")) {
				Intent intent = new Intent(this, screens[Integer.parseInt(member.getMember_type()) - 1]);
				// The request code is 1, but onActivityResult checks only the result code.
				startActivityForResult(intent.putExtra("club", club).putExtra("membertype", member.getMember_type()), 1);
			}
		}
	}

	/** 结果 40：已退出战队，关闭主页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 40) {
			finish();
		}
	}

	/**
	 * 重新查询战队 (标题为战队名) 和成员
	 */
	void reloadClubInfo() {
		// queryClub(false) updates the title, and the member request below runs in parallel with
		// it.
		queryClub(false);
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.QUERY_CLUB_MEMBERS);
		params.put("corp_id", club.getId());
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.QUERY_CLUB_MEMBERS,
				new RequestCallback() {

					@Override
					public void onSuccess(String body) {
						JSONArray rows = JsonParser.parseArray(body);
						members.clear();
						// managerIds is rebuilt from scratch on each load, so demoted managers
						// drop out.
						managerIds.clear();
						if (rows != null) {
							List<Resp8101108> list = new Gson().fromJson(rows.toString(),
									new TypeToken<List<Resp8101108>>() {
									}.getType());
							members.addAll(list);
						}
						for (Resp8101108 member : members) {
							// Types "2" and "3" are vice-captain and captain, so both count as
							// managers.
							if ("2".equals(member.getMember_type()) || "3".equals(member.getMember_type())) {
								managerIds.add(member.getCust_id());
							}
						}
						memberAdapter.notifyDataSetChanged();
						// Posts are redrawn as well because their name colouring depends on
						// managerIds.
						postAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(ApiError e) {
						DialogUtil.showToast(SportsMyClubNewActivity.this, e.message);
					}

					@Override
					public void onError(String msg) {
						DialogUtil.showToast(SportsMyClubNewActivity.this, msg);
					}
				});
	}

	/**
	 * 重新加载留言，pageNo 为空时从第 1 页起
	 */
	void reloadPosts(String pageNo) {
		// Both null and "" become "1".
		final String page = TextUtils.isEmpty(pageNo) ? "1" : pageNo;
		SportsRequests.loadComments(this, CLUB_COMMENT_TYPE, club.getId(), page, "10",
				new RequestListener() {

					@Override
					public void onSuccess(String body) {
						// Page 1 replaces the posts and any other page appends, so
						// reloadPosts("2") adds to the list already shown.
						if ("1".equals(page)) {
							posts.clear();
						}
						JSONArray rows = JsonParser.parseArray(body);
						if (rows != null) {
							List<Resp7101403> list = new Gson().fromJson(rows.toString(),
									new TypeToken<List<Resp7101403>>() {
									}.getType());
							posts.addAll(list);
						}
						postAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String msg) {
						DialogUtil.showToast(SportsMyClubNewActivity.this, msg);
					}

					@Override
					public void onError(String msg) {
						DialogUtil.showToast(SportsMyClubNewActivity.this, msg);
					}
				});
	}

	/**
	 * 重新查询战队公告
	 */
	void reloadNotice() {
		// The notice and the title both come from QUERY_CLUB; this call only differs in updating
		// the notice.
		queryClub(true);
	}

	/** QUERY_CLUB：notice 为 true 时显示公告，否则标题显示战队名 */
	private void queryClub(final boolean notice) {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.QUERY_CLUB);
		params.put("id", club.getId());
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.QUERY_CLUB, new RequestCallback() {

			@Override
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				if (rows == null || rows.length() == 0) {
					return;
				}
				// Each reply replaces club, so later requests use the fresh copy's id. Each call
				// updates only its own view.
				club = new Gson().fromJson(rows.optJSONObject(0).toString(), Resp8101009.class);
				if (notice) {
					noticeText.setText(club.getNotice());
				} else {
					setTitleText(club.getCorp_name());
				}
			}

			@Override
			public void onFailure(ApiError e) {
				DialogUtil.showToast(SportsMyClubNewActivity.this, e.message);
			}

			@Override
			public void onError(String msg) {
				DialogUtil.showToast(SportsMyClubNewActivity.this, msg);
			}
		});
	}
}
