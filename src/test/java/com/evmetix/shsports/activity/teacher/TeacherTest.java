/*
 * Covers the teacher and course screens. The teacher detail's banners turn every five seconds,
 * wrapping over two pages. A touch down holds them and a touch up lets them go on, and the pending
 * scroll message is removed when the screen is destroyed. The course add screen takes photos from
 * the picker, places them before its add button and opens their preview. The course edit and
 * course detail screens are checked for their title, their back button, and that they build
 * without finishing.
 */
package com.evmetix.shsports.activity.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.image.ImagePickActivity;
import com.evmetix.shsports.activity.image.ImagePreviewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class TeacherTest extends ServerTest {

	@Test
	public void theBannersScrollEveryFiveSecondsPauseWhileTouchedAndOpenThePreview() {
		ActivityController<TeacherDetailActivity> controller = Robolectric.buildActivity(TeacherDetailActivity.class).setup();
		TeacherDetailActivity detail = controller.get();
		// With two banners the auto-scroll wraps 0, 1, 0, and the selected dot follows the page.
		assertEquals(2, detail.viewPager.getAdapter().getCount());
		assertEquals(R.drawable.point_selected, dot(detail, 0));
		fiveSeconds();
		assertEquals(1, detail.viewPager.getCurrentItem());
		assertEquals(R.drawable.point_selected, dot(detail, 1));
		assertEquals(R.drawable.point_normal, dot(detail, 0));
		fiveSeconds();
		assertEquals(0, detail.viewPager.getCurrentItem());

		// Pressing holds the page through a full interval; releasing lets the next turn move it
		// on.
		touch(detail, MotionEvent.ACTION_DOWN);
		fiveSeconds();
		assertEquals(0, detail.viewPager.getCurrentItem());
		touch(detail, MotionEvent.ACTION_UP);
		fiveSeconds();
		assertEquals(1, detail.viewPager.getCurrentItem());

		detail.pageViews.get(1).performClick();
		ShadowActivity.IntentForResult preview = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(ImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
		assertEquals(1, preview.intent.getIntExtra(ImagePreviewActivity.EXTRA_POSITION, -1));
		controller.destroy();
		// After destroy the handler holds no message with what 1, so nothing scrolls a screen that
		// is gone.
		assertFalse(detail.autoScrollHandler.hasMessages(1));
	}

	@Test
	public void pickedPhotosFillTheRowBeforeTheAddButtonAndOpenTheirPreview() {
		CourseAddActivity add = Robolectric.buildActivity(CourseAddActivity.class).setup().get();
		assertEquals("新增课程", ((TextView) add.findViewById(R.id.tv_head_title)).getText().toString());
		assertEquals(View.GONE, add.findViewById(R.id.btn_right).getVisibility());
		add.findViewById(R.id.add_photo_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(ImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker is asked for at most 5 photos.
		assertEquals(5, pick.intent.getIntExtra(ImagePickActivity.EXTRA_MAX_COUNT, 0));

		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				"select_result", new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
		LinearLayout row = (LinearLayout) add.findViewById(R.id.photo_container);
		// Two picked photos plus the add button, which stays last in the row.
		assertEquals(3, row.getChildCount());
		assertEquals(R.id.add_photo_btn, row.getChildAt(2).getId());
		// A cancelled pick with no data leaves the row unchanged.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(3, row.getChildCount());

		row.getChildAt(1).findViewById(R.id.photo).performClick();
		ShadowActivity.IntentForResult preview = shadowOf(add).getNextStartedActivityForResult();
		// The preview is started with request code 2, gets the tapped position, and gets all
		// picked paths in order.
		assertEquals(2, preview.requestCode);
		assertEquals(1, preview.intent.getIntExtra(ImagePreviewActivity.EXTRA_POSITION, -1));
		assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"),
				preview.intent.getStringArrayListExtra(ImagePreviewActivity.EXTRA_PHOTOS));
		add.findViewById(R.id.btn_back).performClick();
		assertTrue(add.isFinishing());
	}

	@Test
	public void theCourseEditScreenHasItsTitleAndGoesBack() {
		CourseModifyActivity modify = Robolectric.buildActivity(CourseModifyActivity.class).setup().get();
		assertEquals("新增课程", ((TextView) modify.findViewById(R.id.tv_head_title)).getText().toString());
		assertEquals(View.GONE, modify.findViewById(R.id.btn_right).getVisibility());
		modify.findViewById(R.id.btn_back).performClick();
		assertTrue(modify.isFinishing());
		assertFalse(Robolectric.buildActivity(CourseDetailActivity.class).setup().get().isFinishing());
	}

	private static int dot(TeacherDetailActivity detail, int i) {
		// Reads which drawable resource the dot's background was created from, to tell the
		// selected dot from the normal one.
		return shadowOf(detail.dots[i].getBackground()).getCreatedFromResId();
	}

	private static void fiveSeconds() {
		// 5100 ms, a little over five seconds, so the scroll due at five seconds has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
	}

	private static void touch(TeacherDetailActivity detail, int action) {
		long now = SystemClock.uptimeMillis();
		// Calls the pager's touch listener directly with an event whose down and event times are
		// now, at point 10,10.
		shadowOf(detail.viewPager).getOnTouchListener().onTouch(detail.viewPager,
				MotionEvent.obtain(now, now, action, 10, 10, 0));
	}
}
