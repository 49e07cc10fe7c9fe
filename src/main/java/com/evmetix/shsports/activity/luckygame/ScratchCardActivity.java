/*
 * Runs a scratch-card game screen. It loads the game's prizes and recent winning records, then
 * plays one round when the records arrive and again on each "scratch again" tap. A round is two
 * requests in a row: startGame, then drawPrize with the prize id and type that the first one
 * returned. Between them an ACTION_REFRESH broadcast resets the card and the scratch text is
 * cleared, and the prize name in the second reply becomes the hidden text. Every request uses the
 * game id from the intent.
 */
package com.evmetix.shsports.activity.luckygame;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.LuckGamePrize7301104;
import com.evmetix.shsports.entities.LuckyGameWinningRecord7301010;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.ScratchView;

import org.json.JSONObject;

import api.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮卡：奖品 (PrizeAdapter) 和最近的中奖记录 (LuckyGameRecordAdapter)。Extra "id" (游戏编号)。需要登录。
 * 每次抽奖 (开始游戏，领取抽中的奖品) 后发出 ACTION_REFRESH，重新盖上涂层 (ScratchCardReceiver)：一张新卡，
 * 涂层下是领到的奖品。打开时抽一次，"再刮一张" 再抽；"我的中奖记录" 打开 MyWinningRecordActivity。
 */
public class ScratchCardActivity extends BaseActivity {

	static final String ACTION_REFRESH = "com.evmetix.shsports.SCRATCH_CARD_REFRESH";
	private static final String[] PRIZE_LEVELS = { "一等奖", "二等奖", "三等奖" };

	ScratchView scratchView;
	List<LuckyGameWinningRecord7301010> winningRecordList = new ArrayList<LuckyGameWinningRecord7301010>();
	List<LuckGamePrize7301104> prizeList = new ArrayList<LuckGamePrize7301104>();
	private ScratchCardReceiver receiver;
	private String gameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CommonUtils.checkLogin(this)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_scratch_card);
		scratchView = (ScratchView) findView(R.id.scratch_view);
		gameId = getIntent().getStringExtra("id");
		PrizeAdapter prizeAdapter = new PrizeAdapter(this);
		((ListView) findView(R.id.prize_list)).setAdapter(prizeAdapter);
		LuckyGameRecordAdapter recordAdapter = new LuckyGameRecordAdapter(this);
		((ListView) findView(R.id.record_list)).setAdapter(recordAdapter);
		SportsRequests.loadPrizeList(this, gameId, 1, 20, new RowsListener<LuckGamePrize7301104>(this,
				prizeList, LuckGamePrize7301104.class, prizeAdapter));
		// 最近的中奖记录到了再抽，列表里是抽奖之前的记录
		SportsRequests.loadGameRecords(this, gameId, 1, 20, new RowsListener<LuckyGameWinningRecord7301010>(
				this, winningRecordList, LuckyGameWinningRecord7301010.class, recordAdapter) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				draw();
			}
		});
		findView(R.id.scratch_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				draw();
			}
		});
		findView(R.id.scratch_records).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScratchCardActivity.this, MyWinningRecordActivity.class).putExtra("id", gameId));
			}
		});
		receiver = new ScratchCardReceiver(this);
		registerReceiver(receiver, new IntentFilter(ACTION_REFRESH));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null when the login check closed the screen before it was registered,
		// and this test covers that case.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 开始游戏 (用掉一次机会)：换一张新卡 (ACTION_REFRESH)，领取抽中的奖品，涂层下显示领到的奖品
	 */
	void draw() {
		SportsRequests.startGame(this, gameId, 1, new DrawListener() {
			@Override
			public void onSuccess(String result) {
				// Only the first object of the reply is read; its "prize_id" and "prize_type" feed
				// the second request.
				JSONObject drawn = JsonParser.parseArray(result).optJSONObject(0);
				sendBroadcast(new Intent(ACTION_REFRESH));
				// Clearing the text before asking for the prize keeps the previous round's prize
				// from showing under the new coating.
				scratchView.setText("");
				SportsRequests.drawPrize(ScratchCardActivity.this, gameId, drawn.optString("prize_id"),
						drawn.optString("prize_type"), new DrawListener() {
							@Override
							public void onSuccess(String result) {
								scratchView.setText(JsonParser.parseArray(result).optJSONObject(0).optString("prize_name"));
							}
						});
			}
		});
	}

	/**
	 * 抽奖失败时提示服务端的信息
	 */
	private abstract class DrawListener implements RequestListener {
		@Override
		public void onFailure(String errorMessage) {
			DialogUtil.showToast(ScratchCardActivity.this, errorMessage);
		}

		@Override
		public void onError(String errorMessage) {
			DialogUtil.showToast(ScratchCardActivity.this, errorMessage);
		}
	}

	/**
	 * 奖品等级 "1"-"3" 的名称，其它等级为 null
	 */
	String getPrizeLevelName(String level) {
		// Compares the level with "1", "2" and "3" in turn. For "2" the loop matches at i = 1 and
		// returns PRIZE_LEVELS[1], while "0", "4" or null fall through to null.
		for (int i = 0; i < PRIZE_LEVELS.length; i++) {
			if (String.valueOf(i + 1).equals(level)) {
				return PRIZE_LEVELS[i];
			}
		}
		return null;
	}
}
