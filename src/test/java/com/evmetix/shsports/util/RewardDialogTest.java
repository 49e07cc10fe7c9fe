/*
 * Checks that SportsRequests.operateObject sets the static RewardDialog.dialog. An
 * OperateObjectCallback success reply then fills that dialog's message and shows it, and
 * cancelling hides it and clears the static field.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.User;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RewardDialogTest extends ServerTest {

	@Test
	public void operateObjectMakesTheRewardDialogAndItsReplyShowsIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QSportsApplication.setUser(new User());
		SportsRequests.operateObject(activity, "club1", "1", "8", null);
		settle();
		// The dialog is kept in a local because the cancel click sets the static field back to
		// null.
		RewardDialog dialog = RewardDialog.dialog;

		// The reply is fed straight to the callback. Its two ANS_COMM_DATA entries are counted as
		// 2 rewards in the message.
		new OperateObjectCallback(null, new ArrayList()).onSuccess(
				"{\"ANSWERS\":[{\"ANS_COMM_DATA\":[{\"get_type\":\"1\"},{\"get_type\":\"2\"}]}]}");
		assertTrue(dialog.isShowing());
		assertEquals("恭喜您获得2份奖励，部分奖励需要领取",
				((TextView) dialog.findViewById(R.id.reward_message)).getText().toString());
		dialog.findViewById(R.id.reward_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(RewardDialog.dialog);
	}
}
