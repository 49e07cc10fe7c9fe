/*
 * Lays out a label on the left and a red text mark anchored to the parent's right edge, both
 * padded by 8dp converted to pixels.
 */
package com.evmetix.shsports.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A favourite (e.g. a sport) shown as a label, with a delete mark on its right when deletable.
 */
public class FavRelativeLayout extends RelativeLayout {
	private TextView deleteView;

	public FavRelativeLayout(Context context, String label, boolean deletable) {
		super(context);
		// Density scales dp to pixels, e.g. 8dp at density 2 gives 16px.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		TextView labelView = new TextView(context);
		labelView.setText(label);
		labelView.setTextColor(0xFF333333);
		labelView.setPadding(padding, padding, padding, padding);
		addView(labelView);
		deleteView = new TextView(context);
		deleteView.setText("删除");
		deleteView.setTextColor(0xFFF44336);
		deleteView.setGravity(Gravity.CENTER);
		deleteView.setPadding(padding, padding, padding, padding);
		// GONE, not INVISIBLE, so a non-deletable item keeps no space for the mark; a listener set
		// later still attaches to the hidden view.
		deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		addView(deleteView, params);
	}

	public void setOnDeleteClickListener(View.OnClickListener listener) {
		deleteView.setOnClickListener(listener);
	}
}
