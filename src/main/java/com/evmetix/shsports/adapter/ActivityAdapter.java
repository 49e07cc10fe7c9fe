/*
 * Turns a list of Resp8101205 activity records into rows of a list, one inflated item_activity
 * layout per row. getView either inflates a row and keeps its child views in an ActivityViewHolder
 * stored as the view's tag, or reuses a recycled row's holder, then rebinds the fields from the
 * record at that position. The activity status string drives the cancelled background, the cancel
 * reason, the status label and the cover colour together. The caller's list is held by reference,
 * so changes to it show once the adapter is notified.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8101205;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.widget.RoundedRectImageView;

import java.util.List;

/**
 * 活动列表Adapter
 * 
 */
public class ActivityAdapter extends BaseAdapter {
	/**
	 * Not copied; getCount and getView read it on every call, so it must not be null.
	 */
	private List<Resp8101205> activities;
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Android Context
	 * @param activities
	 *            活动列表
	 */
	public ActivityAdapter(Context context, List<Resp8101205> activities) {
		this.activities = activities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resp8101205 activity = activities.get(position);
		ActivityViewHolder holder;

		// A recycled row already holds a holder in its tag, so lookups by id run only for freshly
		// inflated rows.
		if (null == convertView) {
			holder = new ActivityViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.activity_item_title);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.activity_item_photo);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.activity_item_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.activity_item_time);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.activity_item_address);
			holder.joinNumView = (TextView) convertView
					.findViewById(R.id.activity_item_join_count);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.activity_item_name);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.activity_item_status);
			holder.statusBackground = (FrameLayout)convertView.findViewById(R.id.activity_item_status_bg);
			holder.cover = (RoundedRectImageView)convertView.findViewById(R.id.activity_item_cover);
			holder.cancelReasonView = (TextView) convertView.findViewById(R.id.activity_item_cancel_reason);
			
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}
		// Status "4" gets the cancelled background and shows the reason; every other status clears
		// the reason so a recycled row does not keep an earlier row's text.
		if(activity.getActivity_status().equals("4")){
			holder.statusBackground.setBackgroundResource(R.drawable.activity_cancelled_bg);	
			holder.cancelReasonView.setText(activity.getCancel_reason());
		}else{
			holder.statusBackground.setBackgroundResource(context.getResources().getColor(android.R.color.transparent));	
			holder.cancelReasonView.setText("");
		}

		holder.titleView.setText(activity.getActivity_title());
		// An empty photo key hides the photo; otherwise it is made visible again, because a
		// recycled row may have been hidden.
		if (activity.getPhotokey().equals("")) {
			holder.photo.setVisibility(View.GONE);
		}else{
			holder.photo.setVisibility(View.VISIBLE);
			CommonUtils.loadImage(activity.getPhotokey(),
					holder.photo, 1);
		}
		holder.contentView.setText(activity.getActivity_content());
		holder.timeView.setText(CommonUtils.formatTime(activity
				.getActivity_time()));
		holder.contentView.setText(activity.getActivity_content());
		holder.addressView.setText(activity.getActivity_addr());
		// An empty join count shows as "0人"; e.g. "12" becomes "12人".
		if (activity.getJoinnum().equals("")) {
			holder.joinNumView.setText("0" + "人");
		}else{
			holder.joinNumView.setText(activity.getJoinnum() + "人");
		}
		holder.nameView.setText(activity.getName());
		// Statuses 1 and 2 get the blue cover, 3 and 4 the grey one; an empty status or any other
		// number leaves the label and cover as the recycled row had them. A status that is not a
		// whole number makes parseInt throw.
		if(!TextUtils.isEmpty(activity.getActivity_status())){
			switch (Integer.parseInt(activity.getActivity_status())) {
			case 1:
				holder.statusView.setText("开始报名");
				holder.cover.setImageResource(R.color.label_bg_blue);
				break;
			case 2:
				holder.statusView.setText("进行中");
				holder.cover.setImageResource(R.color.label_bg_blue);
				break;
			case 3:
				holder.statusView.setText("已结束");
				holder.cover.setImageResource(R.color.activity_ended_gray);
				break;
			case 4:
				holder.statusView.setText("已取消");
				holder.cover.setImageResource(R.color.activity_ended_gray);
				break;

			default:
				break;
			}
		}
		return convertView;
	}
}
