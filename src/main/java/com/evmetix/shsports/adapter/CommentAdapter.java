/*
 * Binds a list of Resp7101403 comments to rows of item_comment_simple, each showing avatar, name,
 * formatted time and content. getView reuses rows through a CommentViewHolder kept in the view's
 * tag and rebinds every field; tapping the avatar opens MyUserCenterActivity with the commenter's
 * cust_id. The list passed to the constructor replaces the empty list the field starts with.
 */
package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.evmetix.shsports.widget.RoundedRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表Adapter
 * 
 */
public class CommentAdapter extends BaseAdapter {
	private List<Resp7101403> comments = new ArrayList<Resp7101403>();
	Activity activity;


	public CommentAdapter(Activity activity, List<Resp7101403> comments) {
		this.activity = activity;
		this.comments = comments;

	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is looked up before the comment is read, so the same rebinding below runs for
		// new and recycled rows alike.
		CommentViewHolder holder;

		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_comment_simple, null);
			holder.avatar = (RoundedRectImageView) convertView
					.findViewById(R.id.simple_comment_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.simple_comment_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.simple_comment_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.simple_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		final Resp7101403 comment = comments.get(position);
		// Rebuilt on every getView call: default_personal_icon placeholder with corners rounded by
		// 50dp converted to pixels.
		DisplayImageOptions options = ImageOptionsFactory
				.createBuilder(R.drawable.default_personal_icon)
				.displayer(
						new RoundCornerDisplayer(CommonUtil.dp2px(
								QSportsApplication.getInstance(), 50))).build();
		// Avatar source in order: photo key through CommonUtils, then third-party photo URL
		// through ImageLoader, then the default icon, so every branch overwrites whatever a
		// recycled row showed.
		if (!TextUtils.isEmpty(comment.getPhotokey())) {
			CommonUtils.loadImage(comment.getPhotokey(), holder.avatar, 1,
					options);
		} else if (!TextUtils.isEmpty(comment.getThirdphotokey())) {
			ImageLoader.getInstance().displayImage(comment.getThirdphotokey(), holder.avatar,
					options);
		} else {
			holder.avatar.setImageResource(R.drawable.default_personal_icon);
		}

		holder.nameView.setText(comment.getName());
		holder.timeView
				.setText(CommonUtils.formatTime(comment.getComment_time()));
		holder.contentView.setText(comment.getContent());
		
		// Set on each bind so the listener captures this row's comment rather than one a recycled
		// view held earlier.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MyUserCenterActivity.class);
				intent.putExtra("cust_id", comment.getCust_id());
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

}
