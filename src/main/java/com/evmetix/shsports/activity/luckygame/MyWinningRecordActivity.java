/*
 * Shows the user's winning records for one game and holds the row helpers that fill a
 * WinningRecordViewHolder. onCreate closes the screen when there is no login. Otherwise it loads
 * the records once through RowsListener, which appends them to recordList and refreshes the
 * adapter. findHolderViews caches a row's child views in a holder, and bindPhysicalPrize or
 * bindVirtualPrize then fills those views for a record according to its prize kind.
 */
package com.evmetix.shsports.activity.luckygame;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.WinningRecord7301011;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.SportsRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的中奖记录 (WinningRecordAdapter)。Extra "id" (游戏编号)。实物奖品 (类型 "1") 展开后显示收货信息。需要登录。
 */
public class MyWinningRecordActivity extends BaseActivity {

	List<WinningRecord7301011> recordList = new ArrayList<WinningRecord7301011>();
	WinningRecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CommonUtils.checkLogin(this)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_my_winning_record);
		recordAdapter = new WinningRecordAdapter(this);
		((ListView) findView(R.id.winning_record_list)).setAdapter(recordAdapter);
		// The game id is the "id" extra that ScratchCardActivity passes, forwarded as given.
		SportsRequests.loadGameRecords(this, getIntent().getStringExtra("id"), 1, 20,
				new RowsListener<WinningRecord7301011>(this, recordList, WinningRecord7301011.class, recordAdapter));
	}

	/**
	 * Must run on a row view before either bind method, because those methods write only to the
	 * holder's cached views.
	 */
	void findHolderViews(WinningRecordViewHolder holder, View view) {
		holder.rowLayout = (RelativeLayout) view.findViewById(R.id.winning_row);
		holder.prizeIcon = (ImageView) view.findViewById(R.id.winning_prize_icon);
		holder.prizeNameView = (TextView) view.findViewById(R.id.winning_prize_name);
		holder.prizeTypeView = (TextView) view.findViewById(R.id.winning_prize_type);
		holder.prizeValueView = (TextView) view.findViewById(R.id.winning_prize_value);
		holder.prizeCodeView = (TextView) view.findViewById(R.id.winning_prize_code);
		holder.expandCheckBox = (CheckBox) view.findViewById(R.id.winning_expand_check);
		holder.arrowIcon = (ImageView) view.findViewById(R.id.winning_arrow);
		holder.expandLayout = (LinearLayout) view.findViewById(R.id.winning_expand);
		holder.nameView = (TextView) view.findViewById(R.id.winning_name);
		holder.phoneView = (TextView) view.findViewById(R.id.winning_phone);
		holder.addressView = (TextView) view.findViewById(R.id.winning_address);
		holder.footerLayout = (RelativeLayout) view.findViewById(R.id.winning_footer);
	}

	/**
	 * 实物奖品：展开时显示收货人、电话和地址
	 */
	void bindPhysicalPrize(WinningRecordViewHolder holder, WinningRecord7301011 item) {
		holder.prizeTypeView.setVisibility(View.VISIBLE);
		holder.prizeTypeView.setText("实物奖品");
		holder.arrowIcon.setVisibility(View.VISIBLE);
		// The expanded state lives on the record, not on the row view, so a reused row shows each
		// record's own state.
		holder.expandLayout.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
		holder.nameView.setText(item.getName());
		holder.phoneView.setText(item.getPhone());
		holder.addressView.setText(item.getAddress());
	}

	/**
	 * 虚拟奖品：没有收货信息
	 */
	void bindVirtualPrize(WinningRecordViewHolder holder, WinningRecord7301011 item) {
		holder.prizeTypeView.setVisibility(View.VISIBLE);
		holder.prizeTypeView.setText("虚拟奖品");
		// A virtual prize never shows the shipping block, whatever isExpand returns.
		holder.expandLayout.setVisibility(View.GONE);
	}
}
