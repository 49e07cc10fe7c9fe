/*
 * Uses a solid grey foreground drawable as the coating over the text; touch moves remove it, and
 * refresh sets it again.
 */
package com.evmetix.shsports.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡：文字上盖着一层涂层，手指在卡上划过即刮开；refresh 重新盖上涂层。
 */
public class ScratchView extends TextView {

	private final Drawable cover = new ColorDrawable(0xFFBDBDBD);

	public ScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setForeground(cover);
	}

	/**
	 * 重新盖上涂层
	 */
	public void refresh() {
		setForeground(cover);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A single move removes the whole coating at once.
			setForeground(null);
		}
		// Returning true claims the down event, so the moves that follow reach this view.
		return true;
	}
}
