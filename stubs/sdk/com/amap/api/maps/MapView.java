// Stand-in for the AMap SDK's MapView: a plain view holding an AMap; it forwards its lifecycle calls and turns drags and taps into map gestures.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Draws no tiles: it shows only the info window of a marker. While resumed, a drag pans the map
 * (camera-change listener), a tap goes to AMap (marker or map click). The camera is kept across
 * onSaveInstanceState/onCreate.
 */
public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private float lastX;
	private float lastY;
	private boolean dragging;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		map.restore(savedInstanceState);
	}

	public void onResume() {
		map.resumed = true;
	}

	public void onPause() {
		map.resumed = false;
	}

	public void onSaveInstanceState(Bundle outState) {
		map.save(outState);
	}

	public void onDestroy() {
		map.resumed = false;
		map.destroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!map.resumed || !map.getUiSettings().allGesturesEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				return true;
			}
			dragging = true;
			map.drag(dx, dy);
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.dragEnd();
			} else {
				map.tap(event.getX(), event.getY());
			}
			break;
		default:
			return true;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
