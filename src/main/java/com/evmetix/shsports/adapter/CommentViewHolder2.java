/*
 * Caches the views of one comment row, including the photo and reply containers, so recycled rows
 * skip view lookups.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class CommentViewHolder2 {
	ImageView avatar;
	TextView name;
	RatingBar ratingBar;
	TextView time;
	TextView content;
	LinearLayout photoContainer;
	TextView reply;
	LinearLayout replyContainer;


}
