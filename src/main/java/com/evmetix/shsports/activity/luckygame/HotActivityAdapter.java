/*
 * Backs the hot-activity list by reading its count, items and rows from the activityList held by
 * the owning LuckyGameListActivity, so that activity must fill the list and notify this adapter.
 * Each row shows an image, a title and a coloured state badge. Each row's views are looked up once
 * and cached in a HotActivityViewHolder stored as the row's tag.
 */
package com.evmetix.shsports.activity.luckygame;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.HotActiList7301017;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;

class HotActivityAdapter extends BaseAdapter {
	final LuckyGameListActivity activity;

	HotActivityAdapter(LuckyGameListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.activityList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotActivityViewHolder holder = null;
		// The item is fetched before the recycling check because both branches bind it, and
		// position must lie within activityList.
		HotActiList7301017 item = activity.activityList.get(position);
		// With no row to recycle, item_hot_activity is inflated and its three views are cached in
		// a new holder set as the tag. Otherwise the holder is taken back from the recycled row's
		// tag.
		if (convertView == null) {
			holder = new HotActivityViewHolder(activity);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_hot_activity, null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.activity_icon));
			holder.title = ((TextView) convertView
					.findViewById(R.id.activity_title));
			holder.state = ((TextView) convertView
					.findViewById(R.id.activity_state));
			convertView.setTag(holder);
		} else {
			holder = (HotActivityViewHolder) convertView.getTag();
		}
		// 活动图片
		if (!TextUtils.isEmpty(item.getPhotokey())) {
			CommonUtils.loadImage(item.getPhotokey(),
					holder.icon, 1);
		} else {
			holder.icon.setImageResource(R.drawable.default_photo);
		}
		// 活动标题
		holder.title.setText(item.getTitle());

		// 活动状态
		if (item.getStatus() != null) {
			// Each state code picks a label and a badge colour from the activity: "1" upcoming,
			// "3" ended, "2" in progress.
			if (item.getState().equals("1")) {
				CommonUtil.createRoundDrawable(holder.state, QSportsApplication
						.getInstance(), activity.upcomingColor);

				holder.state.setText("即将开始");
			} else if (item.getState().equals("3")) {
				CommonUtil.createRoundDrawable(holder.state, QSportsApplication
						.getInstance(), activity.endedColor);
				holder.state.setText("已结束");
			} else if (item.getState().equals("2")) {
				CommonUtil.createRoundDrawable(holder.state, QSportsApplication
						.getInstance(), activity.ongoingColor);
				holder.state.setText("进行中");
			}
		}
		return convertView;
	}

}
