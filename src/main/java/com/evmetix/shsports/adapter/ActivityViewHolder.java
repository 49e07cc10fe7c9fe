/*
 * Holds the child views of one activity row, looked up once in ActivityAdapter.getView and kept in
 * the row's tag for reuse.
 */
package com.evmetix.shsports.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.widget.RoundedRectImageView;

public class ActivityViewHolder {
	ImageView photo;
	TextView titleView;
	TextView nameView;
	TextView joinNumView;
	TextView contentView;
	TextView addressView;
	TextView timeView;
	TextView statusView;
	RoundedRectImageView cover;
	FrameLayout statusBackground;
	TextView cancelReasonView;
}
