/*
 * Lists a club's members and, for captains and vice-captains, its pending join requests. reload()
 * fetches both through the generic load(), which refills a shared list in place and notifies its
 * adapter. The "ApplicationDeal" receiver and each successful member change call reload(). A
 * captain's tap on a member runs chooseType and then changeType, which also broadcasts
 * "update_sportsclub". memberType comes from the extra and is lowered locally after a captain
 * hand-over, so later taps and reloads follow the new role.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.ClubApplicationListAdapter;
import com.evmetix.shsports.adapter.MemberListAdapter;
import com.evmetix.shsports.entities.Resp8101108;
import com.evmetix.shsports.entities.Resp8101110;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 查看、管理战队成员 ("clubid"、"membertype")：成员 (MemberListAdapter)；队长点一名成员改他的类型
 * (CLUB_MEMBER_CHANGE，转让队长后自己成为队员)；队长和副队长审核入队申请 (ClubApplicationListAdapter，
 * 处理后的 "ApplicationDeal" 广播重新加载两个列表)。
 */
public class MyClubMembersActivity extends BaseActivity {

	/**
	 * The item order maps to member_type values through which + 1: index 0 sends "1" (队员), index 1
	 * sends "2" and index 2 sends "3" (队长).
	 */
	static final String[] MEMBER_TYPES = {"队员", "副队", "队长"};

	String clubId;
	/**
	 * The current user's role as "1", "2" or "3". It decides whether applications load and whether
	 * member taps do anything.
	 */
	String memberType;
	/**
	 * Shared with the adapters, so these lists are only cleared and refilled, never reassigned.
	 */
	final List<Resp8101108> members = new ArrayList<Resp8101108>();
	final List<Resp8101110> applications = new ArrayList<Resp8101110>();
	private MemberListAdapter memberAdapter;
	private ClubApplicationListAdapter applicationAdapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; any "ApplicationDeal" broadcast
	 * reloads both lists.
	 */
	private final BroadcastReceiver applicationDeal = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_members);
		setTitleText("战队成员");
		clubId = getIntent().getStringExtra("clubid");
		memberType = getIntent().getStringExtra("membertype");
		memberAdapter = new MemberListAdapter(this, members);
		ListView memberList = (ListView) findViewById(R.id.club_members_list);
		memberList.setAdapter(memberAdapter);
		memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseType(members.get(position));
			}
		});
		// clubId is passed so the adapter can act on applications for this club.
		applicationAdapter = new ClubApplicationListAdapter(this, applications, clubId);
		((ListView) findViewById(R.id.club_application_list)).setAdapter(applicationAdapter);
		registerReceiver(applicationDeal, new IntentFilter("ApplicationDeal"));
		reload();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(applicationDeal);
		super.onDestroy();
	}

	/** 成员；队长和副队长还有待审核的申请 */
	void reload() {
		load(ApiConstants.QUERY_CLUB_MEMBERS, members, memberAdapter, new TypeToken<List<Resp8101108>>() {
		}.getType());
		// For a plain member ("1") the applications are never requested and the list stays empty.
		if ("2".equals(memberType) || "3".equals(memberType)) {
			load(ApiConstants.QUERY_CLUB_APPLICATIONS, applications, applicationAdapter,
					new TypeToken<List<Resp8101110>>() {
					}.getType());
		}
	}

	/**
	 * Posts serviceId with corp_id set to clubId, parses the rows with Gson using type and
	 * replaces the contents of list. The type must describe a List of the same T as list, because
	 * Gson's result is not checked against it.
	 */
	private <T> void load(String serviceId, final List<T> list, final BaseAdapter adapter, final Type type) {
		Map<String, String> params = CommonUtils.getBaseParams(serviceId);
		params.put("corp_id", clubId);
		HttpClient2.post(this, CommonUtils.buildParams(params), serviceId, new Callback() {
			@Override
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				// The clear comes before the null check, so an unparsable body empties the list.
				list.clear();
				if (rows != null) {
					List<T> loaded = new Gson().fromJson(rows.toString(), type);
					list.addAll(loaded);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 队长给别的成员选类型 */
	private void chooseType(final Resp8101108 member) {
		// Only a captain can change types, and never on his own row.
		if (!"3".equals(memberType) || member.getCust_id().equals(QSportsApplication.getUserInfo().getCust_id())) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(member.getName())
				.setItems(MEMBER_TYPES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing "队长" (which = 2) sends "3".
						changeType(member, String.valueOf(which + 1));
					}
				}).show();
	}

	private void changeType(Resp8101108 member, final String type) {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.CLUB_MEMBER_CHANGE);
		params.put("cust_id", member.getCust_id());
		params.put("corp_id", clubId);
		params.put("member_type", type);
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.CLUB_MEMBER_CHANGE, new Callback() {
			@Override
			public void onSuccess(String body) {
				// Handing captaincy to someone else makes the current user "1" locally. Later
				// reloads then skip the applications and further member taps are ignored.
				if ("3".equals(type)) {
					memberType = "1";
				}
				DialogUtil.showToast(MyClubMembersActivity.this, "设置成功");
				// SportsMyClubNewActivity listens for this action and refreshes itself.
				sendBroadcast(new Intent("update_sportsclub"));
				reload();
			}
		});
	}

	/** 失败时提示服务端的消息 */
	private abstract class Callback implements RequestCallback {

		@Override
		public void onFailure(ApiError error) {
			DialogUtil.showToast(MyClubMembersActivity.this, error.message);
		}

		@Override
		public void onError(String message) {
			DialogUtil.showToast(MyClubMembersActivity.this, message);
		}
	}
}
