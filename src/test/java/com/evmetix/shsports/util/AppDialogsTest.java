/*
 * Robolectric tests for three dialog widgets: CustomDialog built through its chained setters,
 * SportsDialog with a two-button callback, and LoadingDialog. Each test hosts its dialogs on one
 * set-up Activity and reads their labels through the text helper. It then clicks buttons with
 * performClick and checks that the click dismissed the dialog and reached the listener.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.widget.CustomDialog;
import com.evmetix.shsports.widget.LoadingDialog;
import com.evmetix.shsports.widget.SportsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own freshly
	 * set-up Activity to host its dialogs.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Casts the found view to TextView, so the id must name a TextView in the dialog's layout. An
	 * id that is not in the layout makes findViewById return null, and getText then throws.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void customDialogBuildsShowsAndItsButtonDismisses() {
		CustomDialog dialog = new CustomDialog(activity, R.style.customDialog);
		// setTitle and setMessage run before build(), and the positive button is set on what
		// build() returns. No show() call is made, yet the next assertion expects the dialog to be
		// showing.
		dialog.setTitle("温馨提示").setMessage("暂停使用").build()
				.setPositiveButton("知道了", new DismissDialogListener(dialog));
		assertTrue(dialog.isShowing());
		assertEquals("温馨提示|暂停使用|知道了", text(dialog, R.id.custom_title) + "|"
				+ text(dialog, R.id.custom_message) + "|" + text(dialog, R.id.custom_positive));
		// Only a positive button was set, so the negative button's view is expected to be GONE.
		assertEquals(View.GONE, dialog.findViewById(R.id.custom_negative).getVisibility());
		dialog.findViewById(R.id.custom_positive).performClick();
		assertFalse(dialog.isShowing());

		// This dialog sets only a message and a negative button, then is shown through
		// showDialog(activity) rather than build().
		CustomDialog second = new CustomDialog(activity, R.style.city_confirm_dialog);
		second.setMessage("切换城市?").setNegativeButton("取消", new DismissDialogListener2(second));
		second.showDialog(activity);
		second.findViewById(R.id.custom_negative).performClick();
		assertFalse(second.isShowing());
	}

	@Test
	public void sportsDialogDismissesAndNamesTheButton() {
		List<Integer> pressed = new ArrayList<>();
		SportsDialog dialog = new SportsDialog(activity, "是否使用会员价?", "普通购买", "会员购买",
				(d, button) -> pressed.add(button.getId()));
		dialog.show();
		assertEquals("是否使用会员价?普通购买会员购买", text(dialog, R.id.dialog_message)
				+ text(dialog, R.id.dialog_button_negative) + text(dialog, R.id.dialog_button_positive));
		dialog.findViewById(R.id.dialog_button_positive).performClick();
		// The positive click dismisses the dialog, yet the negative button still delivers its
		// later click, so pressed ends as [positive, negative].
		assertFalse(dialog.isShowing());
		dialog.findViewById(R.id.dialog_button_negative).performClick();
		assertEquals(Arrays.asList(R.id.dialog_button_positive, R.id.dialog_button_negative), pressed);

		LoadingDialog loading = new LoadingDialog(activity);
		loading.show();
		assertTrue(loading.isShowing());
	}
}
