/*
 * Holds the child views of one message row, so MsgListAdapter looks them up once per inflated row.
 */
package com.evmetix.shsports.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.shsports.widget.RoundedRectImageView;

class MsgViewHolder{
	TextView timeView;
	TextView titleView;
	TextView contentView;
	RelativeLayout itemLayout;
	RoundedRectImageView icon;
	View unreadDot;
	TextView actionButton;
	
}
