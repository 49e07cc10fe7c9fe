/*
 * Caches the time, name and content views of one comment row so ClubCommentAdapter can reuse them.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.widget.TextView;

/**
 * 俱乐部评论列表视图
 * 
 * 
 */
class CommentViewHolder {
	final ClubCommentAdapter adapter;
	TextView timeView;
	TextView nameView;
	TextView contentView;

	CommentViewHolder(ClubCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
