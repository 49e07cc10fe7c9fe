/*
 * Lists the winning records on the scratch-card screen, taking the count, items and rows from
 * ScratchCardActivity.winningRecordList. The activity must change that list before notifying this
 * adapter. Each row shows a user name, a prize name and a formatted date. The rows share
 * ScratchCardViewHolder with PrizeAdapter, so the level and prize-name fields stay unset here.
 */
package com.evmetix.shsports.activity.luckygame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.LuckyGameWinningRecord7301010;
import com.evmetix.shsports.util.CommonUtils;

public class LuckyGameRecordAdapter extends BaseAdapter {

	final ScratchCardActivity activity;

	public LuckyGameRecordAdapter(ScratchCardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.winningRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.winningRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScratchCardViewHolder holder = null;
		if (convertView == null) {
			holder = new ScratchCardViewHolder(activity);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_lucky_game_record, null);
			// The tag can be set before the lookups because the same holder object is filled in
			// right after.
			convertView.setTag(holder);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.recordPrizeView = (TextView) convertView
					.findViewById(R.id.record_prize);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
		} else {
			holder = (ScratchCardViewHolder) convertView.getTag();
		}
		// All three text views are set on every bind, so a recycled row never shows an earlier
		// record's values.
		LuckyGameWinningRecord7301010 item = activity.winningRecordList
				.get(position);
		holder.userNameView.setText(item.getName());
		holder.recordPrizeView.setText(item.getPrize_name());
		// The raw get_datetime value goes through CommonUtils.formatDate rather than being shown
		// as stored.
		holder.dateView.setText(CommonUtils.formatDate(item.getGet_datetime()));
		return convertView;
	}

}
