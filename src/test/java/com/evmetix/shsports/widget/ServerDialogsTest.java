/*
 * Covers two dialogs that read app state. The sports grid popup is fed from the cached sports_type
 * map. The prize dialog needs a user and settles the server work it starts. Both record listener
 * calls in events for a final order check.
 */
package com.evmetix.shsports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerDialogsTest extends ServerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> events = new ArrayList<>();

	@Test
	public void gridPopupAddsAndRemovesSportsInTheCallersLists() {
		// LinkedHashMap keeps the insertion order, which decides the grid positions clicked below.
		Map<String, Resp6001204> sports = new LinkedHashMap<>();
		for (String row : new String[] { "{ival:0,item:全部}", "{ival:1,item:羽毛球}", "{ival:2,item:篮球}" }) {
			Resp6001204 sport = new Gson().fromJson(row, Resp6001204.class);
			sports.put(sport.getIval() + "", sport);
		}
		QSportsApplication.getInstance().getCache().put("sports_type", sports);
		// The caller's lists start with 篮球 already chosen.
		ArrayList<String> names = new ArrayList<>(Arrays.asList("篮球"));
		ArrayList<String> ids = new ArrayList<>(Arrays.asList("2"));
		View content = LayoutInflater.from(activity).inflate(R.layout.edit_sports_btn, null);
		GridPopupWindow popup = new GridPopupWindow(activity, v -> events.add("confirm"), content, names, ids);
		popup.showGrid(null, -1);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		GridView grid = (GridView) content.findViewById(R.id.grid_view);
		ListAdapter adapter = grid.getAdapter();
		// Three sports but only two cells: the ival 0 entry is left out, so position 0 is 羽毛球 and
		// position 1 is 篮球.
		assertEquals(2, adapter.getCount());
		// Tapping an unchosen sport adds it and tapping a chosen one removes it, which leaves 羽毛球
		// with id 1.
		adapter.getView(0, null, grid).performClick();
		adapter.getView(1, null, grid).performClick();
		content.findViewById(R.id.confirm_btn).performClick();
		// The result is the caller's own list, not a copy.
		assertSame(names, popup.getNames());
		assertEquals(Arrays.asList("羽毛球"), popup.getNames());
		assertEquals(Arrays.asList("1"), popup.getIds());
		assertEquals(Arrays.asList("confirm"), events);
	}

	@Test
	public void prizeDialogShowsItsContentAndCloses() throws Exception {
		// A user is set before construction, and settle lets the work started on construction
		// finish.
		QSportsApplication.setUser(new User());
		PrizeDialog dialog = new PrizeDialog(activity);
		settle();
		dialog.setContent("新人礼包", "场馆通用", "20元", "2030-12-31前有效");
		// true labels the action 去看看 and false labels it 马上领取.
		dialog.setActionText(true);
		dialog.setActionClickListener(v -> events.add("action"));
		dialog.setDismissCallback(d -> events.add("dismissed"));
		dialog.show();
		assertEquals("新人礼包场馆通用20元2030-12-31前有效去看看", DialogsTest.text(dialog, R.id.prize_title)
				+ DialogsTest.text(dialog, R.id.prize_subtitle) + DialogsTest.text(dialog, R.id.prize_amount)
				+ DialogsTest.text(dialog, R.id.prize_time) + DialogsTest.text(dialog, R.id.prize_action));
		dialog.setActionText(false);
		assertEquals("马上领取", DialogsTest.text(dialog, R.id.prize_action));
		dialog.findViewById(R.id.prize_action).performClick();
		dialog.findViewById(R.id.prize_close).performClick();
		// The dismissal callback is only seen after settling.
		settle();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("action", "dismissed"), events);
	}
}
