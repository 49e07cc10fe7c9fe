/*
 * Backs the vote list with the activity's voteObjectList. Each row is inflated from item_vote
 * once, and its views are cached in a VoteItemHolder stored as the row's tag. Every getView call
 * rebinds the photo, name, count and both click listeners, because recycled rows carry the
 * previous candidate's state. Tapping the photo opens VoteDetailActivity for a logged-in user, and
 * tapping the vote button calls the activity's vote method only while the vote status is "1".
 * Users who are not logged in are sent to LoginActivity instead.
 */
package com.evmetix.shsports.activity.theme;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.login.LoginActivity;
import com.evmetix.shsports.entities.VoteStadiumEntity7301308;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class VoteListAdapter extends BaseAdapter {

	final VoteActivity activity;

	VoteListAdapter(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.voteObjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.voteObjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final VoteStadiumEntity7301308 entity = activity.voteObjectList.get(position);

		VoteItemHolder holder;

		if (convertView == null) {
			holder = new VoteItemHolder(activity);

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_vote, null);

			holder.photoView = (ImageView) convertView
					.findViewById(R.id.vote_icon_imag_view);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.vote_name_txt_view);
			holder.voteButton = (TextView) convertView
					.findViewById(R.id.vote_txt_button);
			holder.numView = (TextView) convertView
					.findViewById(R.id.vote_num_txt);

			int screenWidth = CommonUtil.getScreenWidth(activity);
			int padding = CommonUtil.dp2px(activity, 30f);
			// Two photos fit side by side. For example, a 1080 screen with dp2px giving 90 yields
			// (1080 - 90) / 2 = 495. This sizing runs only when a row is inflated, and reused rows
			// keep it.
			int iconWidth = (screenWidth - padding) / 2;
			ViewGroup.LayoutParams iconLayoutParams = holder.photoView.getLayoutParams();
			iconLayoutParams.width = iconWidth;
			int iconHeight = CommonUtil.dp2px(activity, 100f);
			iconLayoutParams.height = iconHeight;
			holder.photoView.setLayoutParams(iconLayoutParams);

			convertView.setTag(holder);
		} else {
			holder = (VoteItemHolder) convertView.getTag();
		}

		// A null photokey shows default_napa directly. Otherwise the image loads with options
		// built from that same drawable. Either branch replaces a recycled row's old photo.
		if (entity.getPhotokey() != null) {
			DisplayImageOptions options = ImageOptionsFactory
					.createBuilder(R.drawable.default_napa).build();
			CommonUtils.loadImage(
					entity.getPhotokey(),
					holder.photoView, 1,options);
		} else {
			holder.photoView.setImageResource(R.drawable.default_napa);
		}

		holder.photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (QSportsApplication.isLogin) {
					// 打开选手详情页面
					Intent intent = new Intent(activity,
							VoteDetailActivity.class);
					// The entity travels as a Serializable extra and is read back in
					// VoteDetailActivity.initData.
					intent.putExtra("obj", entity);
					intent.putExtra("title", activity.voteTitle);
					intent.putExtra("id", activity.voteId);
					// Started for a result with code 200, which pairs with the RESULT_OK that
					// VoteDetailActivity sets after a vote reply.
					activity.startActivityForResult(intent, 200);
				} else {
					activity.openActivity(activity,
							LoginActivity.class);
				}

			}
		});

		holder.nameView.setText(entity.getObject_name());

		// Text, size, dimensions, colour and background are reset on every bind, overwriting
		// whatever a recycled row carried.
		holder.voteButton.setText("投票");
		holder.voteButton.setTextSize(12f);
		int width = CommonUtil.dp2px(activity, 40f);
		int height = CommonUtil.dp2px(activity, 25f);
		holder.voteButton.setWidth(width);
		holder.voteButton.setHeight(height);
		holder.voteButton.setGravity(Gravity.CENTER);
		holder.voteButton.setTextColor(activity.getResources().getColor(
				R.color.vote_button_text));
		holder.voteButton.setBackgroundResource(R.drawable.vote_button_bg);

		// Shows the raw nums value followed by the vote-count unit.
		holder.numView.setText(entity.getNums() + "票");

		holder.voteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QSportsApplication.isLogin) {
					// Any status other than "1", including null, is treated as ended.
					if (activity.voteInfo.getVote_status() != null
							&& "1".equals(activity.voteInfo.getVote_status())) {
						activity.vote(entity);
					} else {
						DialogUtil.showToast(activity, "该投票已结束");
					}
				} else {
					activity.openActivity(
							activity,
							LoginActivity.class);
				}
			}
		});
		return convertView;
	}

}
