/*
 * Lists the prizes in ScratchCardActivity.prizeList, one row per prize with a level name and a
 * prize name. It reuses ScratchCardViewHolder and fills only that holder's level and prize-name
 * views.
 */
package com.evmetix.shsports.activity.luckygame;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.R;

public class PrizeAdapter extends BaseAdapter {
	final ScratchCardActivity activity;

	public PrizeAdapter(ScratchCardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.prizeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.prizeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScratchCardViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_prize, null);
			holder = new ScratchCardViewHolder(activity);
			convertView.setTag(holder);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.level);
			holder.prizeNameView = (TextView) convertView
					.findViewById(R.id.prize_name);
		} else {
			holder = (ScratchCardViewHolder) convertView.getTag();
		}
		String lv=activity.prizeList.get(position).getPrize_lv();
		// The raw prize_lv code is turned into a display name by the activity. A null result means
		// no name was found and is shown as the fallback label "其它".
		String level = activity.getPrizeLevelName(lv);

		if(level==null)
			level = "其它";
		holder.levelView.setText(level);

		String name = activity.prizeList.get(position).getPrize_name();
		// An empty or null prize name gets the same fallback label, so both text views are written
		// on every bind and no recycled text survives.
		if(TextUtils.isEmpty(name))
			name = "其它";
		holder.prizeNameView.setText(name);
		return convertView;
	}

}
