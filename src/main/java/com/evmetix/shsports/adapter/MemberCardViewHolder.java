/*
 * Caches one member-card row's views so MemberCardAdapter finds them once per inflated row and
 * reuses them when the row is recycled.
 */
package com.evmetix.shsports.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MemberCardViewHolder {
	
	RelativeLayout itemLayout;
	TextView balanceText;
	TextView typeText;
	TextView shopNameText;
	TextView cardNoText;
	TextView actionButton;
	TextView dateText;
	LinearLayout buyLayout;
	ImageView iconView;
	View statusBar;
	
}
