package com.evmetix.shsports.activity.luckygame;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.LuckGamePrize7301104;
import com.evmetix.shsports.entities.LuckyGameWinningRecord7301010;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.ScratchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮卡：奖品 (PrizeAdapter) 和最近的中奖记录 (LuckyGameRecordAdapter)。Extra "id" (游戏编号)。
 * 收到 ACTION_REFRESH 时重新盖上刮刮卡的涂层 (ScratchCardReceiver)。
 */
public class ScratchCardActivity extends BaseActivity {

	static final String ACTION_REFRESH = "com.evmetix.shsports.SCRATCH_CARD_REFRESH";
	private static final String[] PRIZE_LEVELS = { "一等奖", "二等奖", "三等奖" };

	ScratchView scratchView;
	List<LuckyGameWinningRecord7301010> winningRecordList = new ArrayList<LuckyGameWinningRecord7301010>();
	List<LuckGamePrize7301104> prizeList = new ArrayList<LuckGamePrize7301104>();
	private ScratchCardReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch_card);
		scratchView = (ScratchView) findView(R.id.scratch_view);
		String gameId = getIntent().getStringExtra("id");
		PrizeAdapter prizeAdapter = new PrizeAdapter(this);
		((ListView) findView(R.id.prize_list)).setAdapter(prizeAdapter);
		LuckyGameRecordAdapter recordAdapter = new LuckyGameRecordAdapter(this);
		((ListView) findView(R.id.record_list)).setAdapter(recordAdapter);
		SportsRequests.loadPrizeList(this, gameId, 1, 20, new RowsListener<LuckGamePrize7301104>(this,
				prizeList, LuckGamePrize7301104.class, prizeAdapter));
		SportsRequests.loadGameRecords(this, gameId, 1, 20, new RowsListener<LuckyGameWinningRecord7301010>(
				this, winningRecordList, LuckyGameWinningRecord7301010.class, recordAdapter));
		receiver = new ScratchCardReceiver(this);
		registerReceiver(receiver, new IntentFilter(ACTION_REFRESH));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 奖品等级 "1"-"3" 的名称，其它等级为 null
	 */
	String getPrizeLevelName(String level) {
		for (int i = 0; i < PRIZE_LEVELS.length; i++) {
			if (String.valueOf(i + 1).equals(level)) {
				return PRIZE_LEVELS[i];
			}
		}
		return null;
	}
}
