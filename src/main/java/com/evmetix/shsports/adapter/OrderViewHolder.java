package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one v2_activity_my_order_list_item row, kept as the row's tag for reuse.
 */
public class OrderViewHolder {
	TextView validateCodeView;
	TextView shopNameView;
	TextView orderNumView;
	TextView statusView;
	TextView orderTimeView;
	TextView amountView;
	TextView cancelButton;
	TextView payButton;
	TextView refundButton;
	TextView evaluateButton;
	TextView typeView;
	ImageView photoView;
	LinearLayout buttonLayout;
}
