/*
 * Covers the lucky-draw flow against the test server: each lucky-game screen sends a signed-out
 * user to the login and finishes, and a signed-in user goes from a game row to its scratch card.
 * Opening the card and each "again" tap draw one prize, which is written to game_records and shown
 * under a cover that a touch removes. prizesWon reads those records back from server.store, so the
 * test can compare the screen with whichever prize the server drew without knowing it in advance.
 */
package com.evmetix.shsports.activity.luckygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LuckyGameDrawTest extends ServerTest {

	@Test
	public void signedOutEachScreenOpensTheLoginInstead() throws Exception {
		// Each screen is built with the same id extra, so only the missing sign-in decides what
		// happens.
		for (Class<? extends Activity> screen : new Class[] { LuckyGameListActivity.class, ScratchCardActivity.class,
				MyWinningRecordActivity.class }) {
			Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", "G1")).setup().get();
			// Each screen is expected to finish at once and start LoginActivity.
			assertTrue(activity.isFinishing());
			assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aRowOpensItsCardWhichCoversTheDrawnPrizeAndGivesANewCardAfterEachDraw() throws Exception {
		signIn();
		LuckyGameListActivity games = Robolectric.buildActivity(LuckyGameListActivity.class,
				new Intent().putExtra("id", "AC1")).setup().get();
		settle();
		ListView list = (ListView) games.findViewById(R.id.lucky_game_list);
		// Row 0 of activity AC1 is game G1, and its intent must carry that id.
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(games).getNextStartedActivity();
		assertEquals("G1", opened.getStringExtra("id"));
		ScratchCardActivity card = Robolectric.buildActivity(ScratchCardActivity.class, opened).setup().get();
		settle();
		// Opening the card draws once, so exactly one record exists and its prize name is what the
		// cover hides.
		assertEquals("[" + won(0) + "]", prizesWon().toString());
		assertEquals(won(0), card.scratchView.getText().toString());
		assertNotNull(card.scratchView.getForeground());
		long now = SystemClock.uptimeMillis();
		// A single move event at (5,5) is enough to remove the cover.
		card.scratchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertNull(card.scratchView.getForeground());

		card.findViewById(R.id.scratch_again).performClick();
		settle();
		assertEquals(2, prizesWon().size());
		assertEquals(won(1), card.scratchView.getText().toString());
		assertNotNull(card.scratchView.getForeground());
		// After two draws the server's chance count for G1 must read 1.
		assertEquals(1, server.store.find("game_chances", "game_id", "G1").getInt("chances"));

		card.findViewById(R.id.scratch_records).performClick();
		Intent records = shadowOf(card).getNextStartedActivity();
		MyWinningRecordActivity mine = Robolectric.buildActivity(MyWinningRecordActivity.class, records).setup().get();
		settle();
		assertEquals(2, ((ListView) mine.findViewById(R.id.winning_record_list)).getCount());

		// Two more taps: the first uses the last chance and draws a third prize, and the second
		// finds none left, so it shows the toast and adds no record.
		card.findViewById(R.id.scratch_again).performClick();
		settle();
		card.findViewById(R.id.scratch_again).performClick();
		settle();
		assertEquals("您的抽奖机会已用完", ShadowToast.getTextOfLatestToast());
		assertEquals(3, prizesWon().size());
	}

	/** The names of the prizes that user 10001 won at game G1, in the order won. */
	private List<String> prizesWon() {
		List<String> names = new ArrayList<String>();
		// Filters the whole table on game and user, so rows of other games or users never count.
		for (JSONObject record : server.store.table("game_records")) {
			if ("G1".equals(record.optString("game_id")) && "10001".equals(record.optString("cust_id"))) {
				names.add(record.optString("prize_name"));
			}
		}
		return names;
	}

	/**
	 * Throws IndexOutOfBoundsException when fewer than index + 1 prizes have been drawn.
	 */
	private String won(int index) {
		return prizesWon().get(index);
	}
}
