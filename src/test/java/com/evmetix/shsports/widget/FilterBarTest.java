/*
 * Builds a two-tab filter bar of ViewSingle lists. It checks that a tab opens its list, and that a
 * choice reports text, value and group, renames the tab and closes the list. A second tap closes
 * an open list, and back does nothing when none is open.
 */
package com.evmetix.shsports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterBarTest {

	@Test
	public void tabsOpenTheirListAndAChoiceReportsTextValueAndPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandTabView bar = new ExpandTabView(activity, null);
		activity.setContentView(bar);
		// The same mutable list serves as texts and values, so the row added later reaches the
		// list through refreshData.
		List<String> regions = new ArrayList<>(Arrays.asList("不限"));
		ViewSingle region = new ViewSingle(activity, regions, regions);
		ViewSingle sort = new ViewSingle(activity, Arrays.asList("综合推荐", "离我最近"), Arrays.asList("0", "1"));
		List<Object> events = new ArrayList<>();
		// The listener itself renames tab 1 and closes the list through onPressBack.
		sort.setOnSelectListener((text, value, group, child) -> {
			events.add(text + "/" + value + "/" + group);
			bar.setTitle(text, 1);
			bar.onPressBack();
		});
		bar.setValue(new ArrayList<>(Arrays.asList("全部区域", "系统排序")), new ArrayList<View>(Arrays.asList(region, sort)));
		bar.setOnButtonClickListener(events::add);

		bar.getChildAt(1).performClick();
		// The list is attached only after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sort.isAttachedToWindow());
		sort.performItemClick(null, 1, 1);
		assertEquals(1, sort.getCheckedItemPosition());
		assertEquals("离我最近", ((TextView) bar.getChildAt(1)).getText().toString());
		assertFalse(sort.isAttachedToWindow());

		bar.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(region.isAttachedToWindow());
		regions.add("黄浦区");
		region.refreshData();
		// A second tap on the open tab closes it; with nothing open, onPressBack returns false.
		bar.getChildAt(0).performClick();
		assertFalse(region.isAttachedToWindow());
		assertFalse(bar.onPressBack());
		// Tab taps record their index: 1, then 0 twice.
		assertEquals(Arrays.asList(1, "离我最近/1/1", 0, 0), events);
	}
}
