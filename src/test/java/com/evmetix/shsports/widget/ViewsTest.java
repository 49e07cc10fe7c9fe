/*
 * Measures, lays out and draws custom views directly on the application context. It checks their
 * texts, clicks, scroll reports, list height and clipped corner pixels. The last test shows a
 * popup on an activity and checks a scroller whose duration stays fixed.
 */
package com.evmetix.shsports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rowsShowTheirTextsAndReportClicksAndScrolls() {
		List<String> events = new ArrayList<>();
		// Child 0 holds the text and child 1 is the delete button, which is hidden when the flag
		// is false.
		FavRelativeLayout fav = new FavRelativeLayout(context, "羽毛球", true);
		fav.setOnDeleteClickListener(v -> events.add("delete"));
		assertEquals("羽毛球", ((TextView) fav.getChildAt(0)).getText().toString());
		fav.getChildAt(1).performClick();
		assertEquals(View.GONE, new FavRelativeLayout(context, "篮球", false).getChildAt(1).getVisibility());

		OrderedCgInfoView info = new OrderedCgInfoView(context);
		// The price is shown with ￥ in front.
		info.setInfo("08:00-09:00", "1号场", "40");
		assertEquals("08:00-09:00|1号场|￥40", ((TextView) info.getChildAt(0)).getText() + "|"
				+ ((TextView) info.getChildAt(1)).getText() + "|" + ((TextView) info.getChildAt(2)).getText());

		QHorizontalScrollView scroll = new QHorizontalScrollView(context, null);
		scroll.setOnScrollChangedListener((view, x, y, oldx, oldy) -> events.add("scroll " + oldx + "->" + x));
		// A 2000-wide child inside a 100-wide view leaves room to scroll. measure and layout must
		// come first, or scrollTo has no range to move in.
		View wide = new View(context);
		wide.setMinimumWidth(2000);
		scroll.addView(wide);
		scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 100, 10);
		scroll.scrollTo(50, 0);
		assertEquals(Arrays.asList("delete", "scroll 0->50"), events);
	}

	@Test
	public void qListViewMeasuresToAllItsRows() {
		QListView list = new QListView(context, null);
		list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c", "d", "e")));
		// Only 10 pixels at most are offered, yet the list measures to at least five rows, each
		// row measured alone at the same width.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST));
		View row = list.getAdapter().getView(0, null, list);
		row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(list.getMeasuredHeight() >= 5 * row.getMeasuredHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundImageViewsClipTheirCorners() {
		ImageView[] views = { new RoundImageView(context, null), new RoundedRectImageView(context, null) };
		for (ImageView view : views) {
			view.setImageDrawable(new ColorDrawable(Color.RED));
			view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 40, 40);
			Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// A transparent corner and a red centre show that both views clip the corners of the
			// 40 by 40 image.
			assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
			assertEquals(Color.RED, bitmap.getPixel(20, 20));
		}
	}

	@Test
	public void popupsShowTheirContentDimTheWindowAndScrollerKeepsItsDuration() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView content = new TextView(activity);
		List<String> clicks = new ArrayList<>();
		// Built through an empty anonymous subclass; showing it dims the activity window to 0.5.
		DefaultPopupWindow popup = new DefaultPopupWindow(activity, v -> clicks.add("click"), content) { };
		popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
		assertTrue(popup.isShowing());
		assertEquals(content, popup.getContentView());
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);

		FixedDurationScroller scroller = new FixedDurationScroller(activity);
		// The 50 passed here is ignored: the duration stays 2000 until setDuration, after which
		// the four-argument start uses 300.
		scroller.startScroll(0, 0, 100, 0, 50);
		assertEquals(2000, scroller.getDuration());
		scroller.setDuration(300);
		scroller.startScroll(0, 0, 100, 0);
		assertEquals(300, scroller.getDuration());
	}
}
