/*
 * Drives the competitions tab, which has two independent RowLists: matches from loadActivity and
 * events from loadActivityList. Each list keeps its own page counter and load-more button. Both
 * lists load their first page when the view is created. A city-change broadcast is handled by
 * CompetitionRefreshReceiver. One shared click handler chooses the screen to open from the fields
 * the tapped row carries, and passes the row's title along.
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

import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.shsports.activity.luckygame.LuckyGameListActivity;
import com.evmetix.shsports.activity.theme.VoteActivity;
import com.evmetix.shsports.util.SportsRequests;

import org.json.JSONObject;

/**
 * 赛事：赛事 (SportsRequests.loadActivity) 和活动 (SportsRequests.loadActivityList) 两个列表，各自分页。
 * 地区确定或切换时 (qsport_city_change) 两个列表都从第 1 页重新加载。点一行按它带的字段打开：vote_id 投票，
 * game_id 抽奖 (抽奖活动列表)，其它打开它的网页 url。
 */
public class CompetitionFragment extends Fragment {

	/**
	 * Sent as the request size and given to both RowLists, which compare it with each reply.
	 */
	static final int PAGE_SIZE = 10;

	/**
	 * The two counters are independent. Paging one list never moves the other.
	 */
	int matchPage = 1;
	int eventPage = 1;
	RowList matchList;
	RowList eventList;
	private CompetitionRefreshReceiver refreshReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_competition, null);
		matchList = new RowList((ListView) view.findViewById(R.id.match_list), (TextView) view.findViewById(R.id.match_empty),
				PAGE_SIZE, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The counter goes up before the request, so loadMatches asks for the next
						// page.
						matchPage++;
						loadMatches();
					}
				});
		eventList = new RowList((ListView) view.findViewById(R.id.event_list), (TextView) view.findViewById(R.id.event_empty),
				PAGE_SIZE, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						eventPage++;
						loadEvents();
					}
				});
		// One handler is shared by both lists, so a match and an event with the same fields open
		// the same screen.
		RowList.RowClick open = new RowList.RowClick() {
			@Override
			public void onRowClick(JSONObject row, int position) {
				Intent intent;
				// The checks run in order: a row with both vote_id and game_id opens the vote. A
				// game row opens the lucky-game list without any id. Every other row opens its url
				// in a web view, which is empty if the row has none.
				if (row.has("vote_id")) {
					intent = new Intent(getActivity(), VoteActivity.class).putExtra("id", row.optString("vote_id"));
				} else if (row.has("game_id")) {
					intent = new Intent(getActivity(), LuckyGameListActivity.class);
				} else {
					intent = new Intent(getActivity(), CompetitionNewsWebviewActivity.class).putExtra("url", row.optString("url"));
				}
				// Every branch gets the row's title, or "" if it has none.
				startActivity(intent.putExtra("title", row.optString("title")));
			}
		};
		matchList.onRowClick(open);
		eventList.onRowClick(open);
		refreshReceiver = new CompetitionRefreshReceiver(this);
		// Must be paired with the unregister in onDestroy.
		getActivity().registerReceiver(refreshReceiver, new IntentFilter("qsport_city_change"));
		// Both start from page 1, since the counters begin at 1.
		loadMatches();
		loadEvents();
		return view;
	}

	/**
	 * 清空两个列表
	 */
	void clearData() {
		// Each list shows its own empty message. The page counters are left unchanged here.
		matchList.clear("暂无赛事");
		eventList.clear("暂无活动");
	}

	/**
	 * 加载赛事第 matchPage 页
	 */
	void loadMatches() {
		// The page number is captured when the listener is made, so a reply is shown as the page
		// it was requested for.
		SportsRequests.loadActivity(getActivity(), "", matchPage, PAGE_SIZE, matchList.listener(matchPage, "title"));
	}

	/**
	 * 加载活动第 eventPage 页
	 */
	void loadEvents() {
		SportsRequests.loadActivityList(getActivity(), "", eventPage, PAGE_SIZE, eventList.listener(eventPage, "title"));
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
