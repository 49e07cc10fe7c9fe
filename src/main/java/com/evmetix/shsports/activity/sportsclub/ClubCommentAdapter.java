/*
 * Binds a list of Resp7101403 comments to list rows, reusing each inflated row through a
 * CommentViewHolder stored in the view's tag. Each row shows the commenter's name followed by a
 * colon, the formatted comment time and the comment text. The name color depends on whether the
 * commenter's cust_id is in the owning activity's managerIds. The list given to the constructor is
 * kept by reference, not copied.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部评论列表
 * 
 */
public class ClubCommentAdapter extends BaseAdapter {

	final SportsMyClubNewActivity activity;
	private Activity context;
	/**
	 * The empty list here is always replaced by the constructor argument.
	 */
	private List<Resp7101403> items = new ArrayList<Resp7101403>();

	/**
	 * The raw List is assigned without a check, so it must hold only Resp7101403 objects or
	 * getView fails with a ClassCastException.
	 */
	public ClubCommentAdapter(SportsMyClubNewActivity activity, Activity context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		CommentViewHolder holder;

		if (convertView == null) {
			holder = new CommentViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.club_comment_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.club_comment_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.club_comment_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.club_comment_content);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		Resp7101403 comment = items.get(i);
		holder.nameView.setText(comment.getName() + ":");
		// 评论者在该名单中时用不同颜色显示名字
		boolean isManager = false;
		// This is a linear scan of managerIds. A null cust_id never matches, because equals on a
		// String returns false for null.
		for (String s : activity.managerIds) {
			if (s.equals(comment.getCust_id())) {
				isManager = true;
				break;
			}
		}
		// Both branches set a color because a recycled row would otherwise keep the previous row's
		// color.
		if (isManager) {
			holder.nameView.setTextColor(activity.getResources()
					.getColor(R.color.club_leader_name_color));
		} else {
			holder.nameView.setTextColor(activity.getResources()
					.getColor(R.color.text_blue));
		}
		holder.timeView.setText(CommonUtils.formatTime(comment
				.getComment_time()));
		holder.contentView.setText(comment.getContent());

		return convertView;
	}
}
