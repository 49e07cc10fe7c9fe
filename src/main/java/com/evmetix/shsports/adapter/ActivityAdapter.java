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

import com.evmetix.shsports.entities.Resp8101205;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.widget.RoundedRectImageView;

import java.util.List;

/**
 * 活动列表Adapter
 * 
 */
public class ActivityAdapter extends BaseAdapter {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is the activity entity for the row, not an Android Activity.
		Resp8101205 activity = activities.get(position);
		ActivityViewHolder holder;

		if (null == convertView) {
			holder = new ActivityViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					2130903246, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(2131297840);
			holder.photo = (ImageView) convertView
					.findViewById(2131297845);
			holder.contentView = (TextView) convertView
					.findViewById(2131297846);
			holder.timeView = (TextView) convertView
					.findViewById(2131297841);
			holder.addressView = (TextView) convertView
					.findViewById(2131297847);
			holder.joinNumView = (TextView) convertView
					.findViewById(2131297848);
			holder.nameView = (TextView) convertView
					.findViewById(2131297849);
			holder.statusView = (TextView) convertView
					.findViewById(2131297843);
			holder.statusBackground = (FrameLayout)convertView.findViewById(2131297844);
			holder.cover = (RoundedRectImageView)convertView.findViewById(2131297842);
			holder.cancelReasonView = (TextView) convertView.findViewById(2131297850);
			
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}
		// Status "4" is the cancelled state, as in case 4 below. It gets its own background and
		// shows the cancel reason; other statuses clear the reason so recycled rows do not keep
		// it.
		if(activity.getActivity_status().equals("4")){
			holder.statusBackground.setBackgroundResource(2130837980);	
			holder.cancelReasonView.setText(activity.getCancel_reason());
		}else{
			holder.statusBackground.setBackgroundResource(context.getResources().getColor(android.R.color.transparent));	
			holder.cancelReasonView.setText("");
		}

		holder.titleView.setText(activity.getActivity_title());
		// An empty photo key hides the photo. Otherwise it is made visible again, since the row
		// may have been hidden before recycling.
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
		// An empty join count is shown as zero people.
		if (activity.getJoinnum().equals("")) {
			holder.joinNumView.setText("0" + "人");
		}else{
			holder.joinNumView.setText(activity.getJoinnum() + "人");
		}
		holder.nameView.setText(activity.getName());
		if(!TextUtils.isEmpty(activity.getActivity_status())){
			// The status must be numeric. Values 1 and 2 (open or ongoing) share one cover, 3 and
			// 4 (ended or cancelled) share another. Any other value leaves the status text and
			// cover as the recycled row had them.
			switch (Integer.parseInt(activity.getActivity_status())) {
			case 1:
				holder.statusView.setText("开始报名");
				holder.cover.setImageResource(2131165246);
				break;
			case 2:
				holder.statusView.setText("进行中");
				holder.cover.setImageResource(2131165246);
				break;
			case 3:
				holder.statusView.setText("已结束");
				holder.cover.setImageResource(2131165197);
				break;
			case 4:
				holder.statusView.setText("已取消");
				holder.cover.setImageResource(2131165197);
				break;

			default:
				break;
			}
		}
		return convertView;
	}
}
