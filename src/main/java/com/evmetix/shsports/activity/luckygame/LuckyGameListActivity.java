/*
 * Lists hot activities fetched once from the server and opens the scratch card game for a tapped
 * activity that has a game id. Without a login the screen closes before any layout or request.
 * Otherwise RowsListener appends the response rows to activityList and refreshes
 * HotActivityAdapter.
 */
package com.evmetix.shsports.activity.luckygame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.HotActiList7301017;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.SportsRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动列表 (HotActivityAdapter)，有游戏的一行打开活动的刮刮卡 (ScratchCardActivity，"id" 为游戏编号)。需要登录。
 */
public class LuckyGameListActivity extends BaseActivity {

	/** 活动状态标签的颜色：即将开始、进行中、已结束 */
	int upcomingColor = R.color.game_state_upcoming;
	int ongoingColor = R.color.game_state_ongoing;
	int endedColor = R.color.game_state_ended;
	/**
	 * Only RowsListener fills this list. Item clicks index into it by row position, so its order
	 * must match the adapter's rows.
	 */
	List<HotActiList7301017> activityList = new ArrayList<HotActiList7301017>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CommonUtils.checkLogin(this)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_lucky_game_list);
		HotActivityAdapter adapter = new HotActivityAdapter(this);
		ListView list = (ListView) findView(R.id.lucky_game_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// only an activity with a game has a card to scratch
				if (!TextUtils.isEmpty(activityList.get(position).getGame_id())) {
					startActivity(new Intent(LuckyGameListActivity.this, ScratchCardActivity.class)
							.putExtra("id", activityList.get(position).getGame_id()));
				}
			}
		});
		// Requested once with "", 1 and 20 and never again, so the list holds only what this
		// single response returns.
		SportsRequests.loadActivity(this, "", 1, 20,
				new RowsListener<HotActiList7301017>(this, activityList, HotActiList7301017.class, adapter));
	}
}
