package com.evmetix.shsports.widget;

/**
 * Reports the new and previous scroll offsets of the view.
 */
public interface OnScrollChangedListener {
	void onScrollChanged(QHorizontalScrollView scrollView, int x, int y, int oldx,
						 int oldy);
}
