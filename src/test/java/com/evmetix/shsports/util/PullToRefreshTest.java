/*
 * Drives PullToRefreshView with synthetic touch gestures. A long downward pull calls the header
 * listener, and a long upward pull calls the footer listener, each once until RefreshRunnable ends
 * the refresh and restores the bar texts. Child 0 is read as the header bar, and child 2 as the
 * footer bar.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.widget.OnLoadMoreListener;
import com.evmetix.shsports.widget.OnRefreshListener;
import com.evmetix.shsports.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	/**
	 * Sends one gesture of events 1 ms apart at x 10: the first y is DOWN, the last is UP and the
	 * rest are MOVE. With 100, 130, 160, 160, the UP lands where the last move ended.
	 */
	private static void pull(PullToRefreshView view, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 10, ys[i], 0));
		}
	}

	private static String bar(PullToRefreshView view, int index) {
		return ((TextView) view.getChildAt(index)).getText().toString();
	}

	@Test
	public void pullsCallTheirListenersOnceUntilRefreshEnds() {
		PullToRefreshView view = new PullToRefreshView(RuntimeEnvironment.getApplication(), null);
		view.addView(new ListView(RuntimeEnvironment.getApplication()));
		List<String> calls = new ArrayList<>();
		view.setOnHeaderRefreshListener((OnRefreshListener) v -> calls.add("header"));
		view.setOnFooterRefreshListener((OnLoadMoreListener) v -> calls.add("footer"));

		// A 60-pixel pull is too short to refresh.
		pull(view, 100, 130, 160, 160);
		assertEquals("a short pull only springs back", 0, calls.size());
		pull(view, 100, 300, 700, 700);
		assertEquals("正在刷新...", bar(view, 0));
		// A second downward pull during the refresh is not reported, and neither is the upward
		// pull made before the refresh ends.
		pull(view, 100, 300, 700, 700);
		pull(view, 700, 400, 100, 100);
		// Running RefreshRunnable by hand ends the refresh and resets the header text.
		new RefreshRunnable(view).run();
		assertEquals("下拉刷新", bar(view, 0));

		// Once the header refresh has ended, an upward pull reaches the footer listener and shows
		// the loading text in child 2.
		pull(view, 700, 400, 100, 100);
		assertEquals("正在加载...", bar(view, 2));
		new RefreshRunnable(view).run();
		assertEquals("上拉加载更多", bar(view, 2));
		assertEquals(Arrays.asList("header", "footer"), calls);
	}
}
