/*
 * Checks the rows of the user's meetup list built from server data. It checks the row texts, that
 * the like button counts once per row, and that the creator's cancel button goes through a confirm
 * dialog and a reason popup. Cancelling stores status "6" with the reason and reloads the list.
 * Cancelling the same meetup again gets the server's refusal.
 */
package com.evmetix.shsports.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyYueyundongActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityListAdapterTest extends RowsTest {

	@Test
	public void myMeetupsAreLikedOnceAndTheirCreatorCancelsOneWithAReason() throws Exception {
		signIn();
		MyYueyundongActivity activity = Robolectric.buildActivity(MyYueyundongActivity.class, new Intent()).setup().get();
		settle();
		ListView list = (ListView) activity.findViewById(R.id.activity_list_lv);
		View mine = row(list, "周末羽毛球");
		View joined = row(list, "篮球半场");
		assertEquals("共10人，  差7人  AA制 男女不限 羽毛球", text(mine, R.id.totalPerson) + text(mine, R.id.remainingCount)
				+ text(mine, R.id.payInfo) + " " + text(mine, R.id.sports_type));
		assertEquals("2030年01月05日 18:00到2030年01月05日 20:00", text(mine, R.id.date_range));
		// The cancel button shows on the user's own meetup but not on the one they joined.
		assertEquals(View.VISIBLE + " " + View.GONE + " 人  AA制 限女性", shown(mine, R.id.cancel_button) + " "
				+ shown(joined, R.id.cancel_button) + " " + text(joined, R.id.payInfo));

		joined.findViewById(R.id.layoutAgree).performClick();
		settle();
		// The second like is refused with a toast. The count stays at 1 and the store holds a
		// single agreement row for meetup 603.
		joined.findViewById(R.id.layoutAgree).performClick();
		assertEquals("1 您已经点过赞了！", text(joined, R.id.textViewAgreeCount) + " " + ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("agreements", Object.class, "agreeid", "603").size());

		mine.findViewById(R.id.cancel_button).performClick();
		// Confirming the dialog opens the popup where the reason is typed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.input_value)).setText("下雨");
		popup.findViewById(R.id.input_confirm).performClick();
		settle();
		JSONObject meetup = server.store.find("meetups", "id", "601");
		// A successful cancel stores status "6" and the typed reason on the meetup.
		assertEquals("取消成功 6 下雨", ShadowToast.getTextOfLatestToast() + " " + meetup.get("activity_status") + " "
				+ meetup.get("cancel_reason"));
		View cancelled = row(list, "周末羽毛球"); // the list was loaded again
		// The reloaded row shows the cancel reason as its status text.
		assertEquals("下雨", text(cancelled, R.id.statusText));

		cancelled.findViewById(R.id.cancel_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// This time the popup is confirmed without a reason, and the server refuses because the
		// meetup is already cancelled.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.input_confirm).performClick();
		settle();
		assertEquals("取消失败活动已结束或已取消", ShadowToast.getTextOfLatestToast());
	}

	private static View row(ListView list, String title) {
		// Builds each row through the adapter and returns the first whose title matches. It fails
		// with the title as the message when none does.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(text(row, R.id.textViewTitle))) {
				return row;
			}
		}
		throw new AssertionError(title);
	}
}
