/*
 * Lists the clubs of the current region ten per page through RowList, labelled by corp_name. The
 * first page loads only once a location exists. The footer advances pageNumber and reloads, and
 * each request carries the page it asked for. A row opens the club screen with the row turned into
 * Resp8101009, and the create button requires login. A receiver registered for three broadcast
 * actions is unregistered in onDestroy.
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
import com.evmetix.shsports.activity.sportsclub.SportsCreClubActivity;
import com.evmetix.shsports.activity.sportsclub.SportsMyClubNewActivity;
import com.evmetix.shsports.entities.Resp8101009;
import com.evmetix.shsports.util.CommonUtils;

import api.ApiConstants;
import api.HttpClient2;

import java.util.Map;

import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * 俱乐部：当前地区的俱乐部 (QUERY_CLUB)，分页。建立或修改俱乐部后 (UPDATE_SPORTS_CLUB,
 * update_sportsclub) 和地区确定或切换时 (qsport_city_change) 从第 1 页重新加载。
 * 点一行打开俱乐部主页；"创建俱乐部" (需登录) 打开建立俱乐部。
 */
public class SportsClubFragment extends Fragment {

	static final int PAGE_SIZE = 10;

	int pageNumber = 1;
	RowList list;
	private ClubRefreshReceiver refreshReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_clubs, null);
		list = new RowList((ListView) view.findViewById(R.id.list), (TextView) view.findViewById(R.id.empty), PAGE_SIZE,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// pageNumber is advanced before the request, so reload asks for the next
						// page and RowList appends it.
						pageNumber++;
						reload();
					}
				});
		list.onRowClick(new RowList.RowClick() {
			@Override
			public void onRowClick(JSONObject row, int position) {
				// Gson converts the row's JSON to Resp8101009, which is passed as the "club"
				// extra.
				startActivity(new Intent(getActivity(), SportsMyClubNewActivity.class).putExtra("club",
						new Gson().fromJson(row.toString(), Resp8101009.class)));
			}
		});
		view.findViewById(R.id.create_club).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When nobody is logged in, checkLogin opens the login screen itself and returns
				// false.
				if (CommonUtils.checkLogin(getActivity())) {
					startActivity(new Intent(getActivity(), SportsCreClubActivity.class));
				}
			}
		});
		refreshReceiver = new ClubRefreshReceiver(this);
		IntentFilter filter = new IntentFilter("UPDATE_SPORTS_CLUB");
		filter.addAction("update_sportsclub");
		filter.addAction("qsport_city_change");
		getActivity().registerReceiver(refreshReceiver, filter);
		// reload reads region_code from the location, so it would fail without one.
		if (QSportsApplication.getInstance().getLocation() != null) {
			reload();
		}
		return view;
	}

	/**
	 * 加载第 pageNumber 页
	 */
	void reload() {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.QUERY_CLUB);
		params.put("region_code", QSportsApplication.getInstance().getLocation().getRegion_code());
		params.put("pageno", String.valueOf(pageNumber));
		params.put("pagecount", String.valueOf(PAGE_SIZE));
		// The callback captures pageNumber now. show clears the list when it is 1 and appends
		// otherwise.
		HttpClient2.post(getActivity(), CommonUtils.buildParams(params), ApiConstants.QUERY_CLUB,
				list.callback(pageNumber, "corp_name"));
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
