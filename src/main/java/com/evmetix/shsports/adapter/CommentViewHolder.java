/*
 * Caches a comment row's avatar and text views, stored as its tag.
 */
package com.evmetix.shsports.adapter;

import android.widget.TextView;

import com.evmetix.shsports.widget.RoundedRectImageView;

class CommentViewHolder{
	RoundedRectImageView avatar;
	TextView nameView;
	TextView timeView;
	TextView contentView;
}
