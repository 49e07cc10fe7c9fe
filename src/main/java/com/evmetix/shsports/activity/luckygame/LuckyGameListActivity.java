package com.evmetix.shsports.activity.luckygame;

import android.os.Bundle;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.HotActiList7301017;
import com.evmetix.shsports.util.SportsRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动列表 (HotActivityAdapter)
 */
public class LuckyGameListActivity extends BaseActivity {

	/** 活动状态标签的颜色：即将开始、进行中、已结束 */
	int upcomingColor = R.color.game_state_upcoming;
	int ongoingColor = R.color.game_state_ongoing;
	int endedColor = R.color.game_state_ended;
	List<HotActiList7301017> activityList = new ArrayList<HotActiList7301017>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky_game_list);
		HotActivityAdapter adapter = new HotActivityAdapter(this);
		((ListView) findView(R.id.lucky_game_list)).setAdapter(adapter);
		SportsRequests.loadActivity(this, "", 1, 20,
				new RowsListener<HotActiList7301017>(this, activityList, HotActiList7301017.class, adapter));
	}
}
