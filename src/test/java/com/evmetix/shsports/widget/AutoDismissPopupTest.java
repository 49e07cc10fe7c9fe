/*
 * Shows an AutoDismissPopup with a message and a short duration, then checks that it closes by
 * itself exactly once.
 */
package com.evmetix.shsports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmetix.shsports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoDismissPopupTest {

	@Test
	public void showsMessageThenDismissesOnceAndItsTimerStops() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoDismissPopup popup = new AutoDismissPopup(activity);
		popup.setMessage("已复制");
		popup.setDuration(20);
		popup.showPopup();
		PopupWindow shown = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(shown.isShowing());
		assertEquals("已复制", ((TextView) shown.getContentView().findViewById(R.id.popup_message)).getText().toString());

		// Real time must pass for the timer. 200 ms outlasts the duration of 20, and idling the
		// main looper runs the dismissal the timer posted.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown.isShowing());
		// After a second wait nothing is queued, which shows the timer stopped after its one
		// dismissal.
		Thread.sleep(200);
		assertTrue("no dismissal is posted after the first", shadowOf(Looper.getMainLooper()).isIdle());
	}
}
