/*
 * Clips the canvas to a rounded rectangle of the view's current size before the base ImageView
 * draws.
 */
package com.evmetix.shsports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (6dp).
 */
public class RoundedRectImageView extends ImageView {
	private final Path clipPath = new Path();
	private final float radius;

	public RoundedRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6dp turned into pixels once, e.g. 12px at density 2.
		radius = 6 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so a resized view clips to its new bounds.
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
