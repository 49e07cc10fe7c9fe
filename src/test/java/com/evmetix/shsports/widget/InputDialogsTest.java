/*
 * Checks two input dialogs on an activity. The refund reason dialog passes text of 1 to 100
 * characters to its submit listener. The content alert dialog's chained setters switch its parts
 * on and off, and its confirm button closes it. Listener calls go into events and are compared at
 * the end.
 */
package com.evmetix.shsports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetix.shsports.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputDialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> events = new ArrayList<>();

	@Test
	public void refundReasonGoesOutOnlyWhenOneTo100Chars() {
		// showDialog returns the dialog it shows, and null once the activity has finished.
		RefundReasonDialog dialog = new RefundReasonDialog(activity).showDialog(activity);
		dialog.setSubmitListener(events::add);
		EditText input = (EditText) dialog.findViewById(R.id.reason_input);
		View submit = dialog.findViewById(R.id.submit_view);
		// Empty input gets a toast and reaches no listener.
		submit.performClick();
		assertEquals("请填写申请退款的理由", ShadowToast.getTextOfLatestToast());
		// The counter shows 101/100 without clipping; submitting over the limit gets a toast
		// instead.
		input.setText("x".repeat(101));
		assertEquals("101/100", DialogsTest.text(dialog, R.id.count_view));
		submit.performClick();
		assertEquals("限制100字以内！", ShadowToast.getTextOfLatestToast());
		input.setText("场馆临时关闭");
		submit.performClick();
		assertEquals(Arrays.asList("场馆临时关闭"), events);
		dialog.findViewById(R.id.cancel_view).performClick();
		assertFalse(dialog.isShowing());
		activity.finish();
		assertNull(new RefundReasonDialog(activity).showDialog(activity));
	}

	@Test
	public void contentAlertDialogShowsItsPartsAndConfirmCloses() {
		// Each setter returns the dialog so the calls chain. Here cancel is hidden, the extra part
		// is shown even with a null text and the link is underlined. The background style true
		// puts bg_dialog_top on the title's parent.
		ContentAlertDialog dialog = new ContentAlertDialog(activity, R.style.DialogStyle).showDialog(activity)
				.setTexts("恭喜", "获得优惠券", null).setExtraText(true, null).setCancelVisible(false)
				.setLinkVisible(true).setBackgroundStyle(true).bindConfirmListener()
				.setLinkClickListener(v -> events.add("link")).setMessageClickListener(v -> events.add("message"));
		assertEquals("恭喜获得优惠券", DialogsTest.text(dialog, R.id.dialog_title) + DialogsTest.text(dialog, R.id.dialog_message));
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_hint).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_extra).getVisibility());
		TextView link = (TextView) dialog.findViewById(R.id.dialog_link);
		assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		View content = (View) dialog.findViewById(R.id.dialog_title).getParent();
		assertEquals(R.drawable.bg_dialog_top, shadowOf(content.getBackground()).getCreatedFromResId());
		link.performClick();
		dialog.findViewById(R.id.dialog_message).performClick();
		// hideCancel, called after cancel is made visible, brings the hint into view.
		dialog.setCancelVisible(true).hideCancel();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_hint).getVisibility());
		// bindConfirmListener makes confirm close the dialog, and it records nothing.
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("link", "message"), events);
	}
}
