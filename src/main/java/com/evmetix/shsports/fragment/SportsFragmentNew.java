/*
 * Shows the logged-in user's sports activities under two tabs, sending the tab's iscreate value
 * with each page request. RowList parses each page into items, which ActivityListAdapter displays,
 * and keeps its rows in step, so a click position indexes items. Switching tab reloads from page
 * 1, and the footer loads pageNo + 1. Without a login the list is cleared and a hint is shown
 * instead. A receiver for UPDATE_SPORTS_FRAGMENT is registered here and unregistered in onDestroy.
 */
package com.evmetix.shsports.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.shsports.adapter.ActivityListAdapter;
import com.evmetix.shsports.entities.Resp8301004;
import com.evmetix.shsports.util.CommonUtils;

import api.ApiConstants;
import api.HttpClient2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 约运动：登录用户的约运动 (MY_SPORTS_QUERY)，分两个标签：0 全部 (发起的和参加的)，1 我发起的。
 * 发布约运动后 (UPDATE_SPORTS_FRAGMENT) 回到 "我发起的" 并重新加载。行由 ActivityListAdapter 显示，
 * 点一行打开约运动详情 (同 MyYueyundongActivity)。
 */
public class SportsFragmentNew extends Fragment {

	/**
	 * Indexed by tabIndex, in the same order as tabs and TAB_ISCREATE.
	 */
	static final String[] TAB_NAMES = { "我的约运动", "我发起的" };
	/** 标签对应的 iscreate：0 发起的和参加的，1 发起的 */
	static final String[] TAB_ISCREATE = { "0", "1" };
	static final int PAGE_SIZE = 10;

	int tabIndex;
	int pageNo = 1;
	TextView[] tabs;
	RowList list;
	/**
	 * Shared with ActivityListAdapter and RowList: RowList clears and fills it, and the adapter
	 * draws it.
	 */
	final List<Resp8301004> items = new ArrayList<Resp8301004>();
	private SportsRefreshReceiver refreshReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_sports, null);
		tabs = new TextView[] { (TextView) view.findViewById(R.id.sports_tab0), (TextView) view.findViewById(R.id.sports_tab1) };
		for (int i = 0; i < tabs.length; i++) {
			// A final copy, so each click listener keeps its own tab index.
			final int index = i;
			tabs[i].setText(TAB_NAMES[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tabIndex = index;
					reloadData();
				}
			});
		}
		list = new RowList((ListView) view.findViewById(R.id.list), (TextView) view.findViewById(R.id.empty), PAGE_SIZE,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadPage(pageNo + 1);
					}
				});
		// Passing Resp8301004.class lets RowList build each entry of items from the row JSON with
		// Gson.
		list.showThrough(new ActivityListAdapter(getActivity(), items), items, Resp8301004.class);
		list.onRowClick(new RowList.RowClick() {
			@Override
			public void onRowClick(JSONObject row, int position) {
				Resp8301004 item = items.get(position);
				// iscreate "1" gives myyyd_create and "2" gives myyyd_applys. Anything else, null
				// included, gives myyyd_normal.
				String state = "1".equals(item.getIscreate()) ? "myyyd_create" : "2".equals(item.getIscreate()) ? "myyyd_applys" : "myyyd_normal";
				startActivity(new Intent(getActivity(), SportsYYDDetailActivity.class).putExtra("item", item)
						.putExtra("myyyyd_state", state));
			}
		});
		refreshReceiver = new SportsRefreshReceiver(this);
		getActivity().registerReceiver(refreshReceiver, new IntentFilter("UPDATE_SPORTS_FRAGMENT"));
		reloadData();
		return view;
	}

	/**
	 * 标签 tabIndex 从第 1 页重新加载
	 */
	void reloadData() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == tabIndex ? R.color.main_tab_selected : R.color.main_tab_normal));
		}
		loadPage(1);
	}

	void loadPage(int page) {
		// Returns before pageNo changes, so after logging in, the footer still asks for the page
		// after the last one loaded.
		if (!QSportsApplication.isLogin || QSportsApplication.getUserInfo() == null) {
			list.clear("登录后查看约运动");
			return;
		}
		pageNo = page;
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.MY_SPORTS_QUERY);
		params.put("pageno", String.valueOf(page));
		params.put("pagecount", String.valueOf(PAGE_SIZE));
		// Tab 0 sends iscreate "0" and tab 1 sends "1".
		params.put("iscreate", TAB_ISCREATE[tabIndex]);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		HttpClient2.post(getActivity(), CommonUtils.buildParams(params), ApiConstants.MY_SPORTS_QUERY,
				list.callback(page, "title"));
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
