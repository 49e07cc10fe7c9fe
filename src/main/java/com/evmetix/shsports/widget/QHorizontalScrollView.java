/*
 * Calls the base onScrollChanged first, then hands this view and the new and old offsets to the
 * listener, if one is set.
 */
package com.evmetix.shsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll change to its OnScrollChangedListener.
 */
public class QHorizontalScrollView extends HorizontalScrollView {
	private OnScrollChangedListener scrollListener;

	public QHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept; setting another, or null, replaces it.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
