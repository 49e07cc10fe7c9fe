/*
 * Lists posts for the current region ten per page through RowList, labelled by title, using
 * SportsRequests.searchPosts. Loading waits for a location. The footer advances pageNumber and
 * reloads, and a row opens the post detail by its id. A receiver for qsport_city_change is
 * registered here and unregistered in onDestroy.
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
import com.evmetix.shsports.activity.my.MyTrendDetailActivity;
import com.evmetix.shsports.util.SportsRequests;

import org.json.JSONObject;

/**
 * 动态：当前地区的动态 (SportsRequests.searchPosts)，分页。地区确定或切换 (qsport_city_change) 时
 * 从第 1 页重新加载。点一行打开动态详情。
 */
public class SportsTrendFragment extends Fragment {

	static final int PAGE_SIZE = 10;

	int pageNumber = 1;
	RowList list;
	private TrendRefreshReceiver refreshReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_list, null);
		list = new RowList((ListView) view.findViewById(R.id.list), (TextView) view.findViewById(R.id.empty), PAGE_SIZE,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageNumber++;
						reload();
					}
				});
		list.onRowClick(new RowList.RowClick() {
			@Override
			public void onRowClick(JSONObject row, int position) {
				// Only the row's "id" string is passed. optString gives "" when it is missing.
				startActivity(new Intent(getActivity(), MyTrendDetailActivity.class).putExtra("id", row.optString("id")));
			}
		});
		refreshReceiver = new TrendRefreshReceiver(this);
		getActivity().registerReceiver(refreshReceiver, new IntentFilter("qsport_city_change"));
		reload();
		return view;
	}

	/**
	 * 加载第 pageNumber 页 (还没有地区时等定位)
	 */
	void reload() {
		// Without a location no request is sent and the list stays as it is.
		if (QSportsApplication.getInstance().getLocation() == null) {
			return;
		}
		// The listener captures pageNumber, so show replaces the list on page 1 and appends later
		// pages.
		SportsRequests.searchPosts(getActivity(), "", pageNumber, PAGE_SIZE, list.listener(pageNumber, "title"));
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
