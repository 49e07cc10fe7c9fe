/*
 * Splits its width into three text cells in a fixed order: time, name, price.
 */
package com.evmetix.shsports.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One booked venue slot of an order: time, venue name and price in a row.
 */
public class OrderedCgInfoView extends LinearLayout {
	private TextView timeView;
	private TextView nameView;
	private TextView priceView;

	public OrderedCgInfoView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		timeView = addCell(context);
		nameView = addCell(context);
		priceView = addCell(context);
	}

	private TextView addCell(Context context) {
		TextView cell = new TextView(context);
		cell.setTextColor(0xFF333333);
		// Width 0 with weight 1 gives each of the three cells a third of the row, whatever its
		// text length.
		addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	public void setInfo(String time, String stadiumName, String price) {
		timeView.setText(time);
		nameView.setText(stadiumName);
		// The price string is shown as given, only prefixed with the yuan sign.
		priceView.setText("￥" + price);
	}
}
