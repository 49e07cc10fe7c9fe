/*
 * Checks, without the test server, that the positive button of handleOrderFlag's dialog starts
 * MyOrderActivity, and that the app's manifest can resolve the resulting intent.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderFlagTest {

	@Test
	public void unpaidOrderDialogGoesToTheRegisteredOrderList() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CommonUtils.handleOrderFlag("o1", activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positive).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
		// resolveActivity returns null when no registered activity matches the intent, so this
		// assertion fails if MyOrderActivity is missing from the manifest.
		assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
	}
}
