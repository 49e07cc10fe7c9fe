/*
 * Checks what the lucky-game screens display, once a user is signed in before every test. It
 * covers the hot-activity list with its state badges, the scratch card's prize list and recent
 * winners, a cover that a touch removes and a refresh broadcast brings back, and the user's own
 * win records, where a physical prize expands to show contact details. row() and texts() build a
 * fresh row and join the texts of the listed view ids, so each expectation fits in one string.
 */
package com.evmetix.shsports.activity.luckygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LuckyGameTest extends ServerTest {

	@Before
	public void signInFirst() throws Exception {
		signIn();
	}

	@Test
	public void hotActivitiesShowTheirTitleAndStateBadge() throws Exception {
		LuckyGameListActivity games = Robolectric.buildActivity(LuckyGameListActivity.class).setup().get();
		settle();
		ListView list = (ListView) games.findViewById(R.id.lucky_game_list);
		// Three activity rows are expected, and row 2 has no game attached.
		assertEquals(3, list.getCount());
		assertEquals("全民健身月/即将开始", texts(row(list, 0), R.id.activity_title, R.id.activity_state));
		View second = row(list, 2);
		assertEquals("秦淮龙舟赛/即将开始", texts(second, R.id.activity_title, R.id.activity_state));
		// The state badge is a GradientDrawable whose fill must equal the game_state_upcoming
		// colour.
		assertEquals(games.getResources().getColor(R.color.game_state_upcoming),
				((GradientDrawable) second.findViewById(R.id.activity_state).getBackground()).getColor().getDefaultColor());
		list.performItemClick(null, 2, 2); // no game: no card
		assertNull(org.robolectric.Shadows.shadowOf(games).getNextStartedActivity());
	}

	@Test
	public void theCardListsPrizesByLevelAndRecentWinnersAndIsCoveredAgainOnBroadcast() throws Exception {
		ScratchCardActivity card = Robolectric.buildActivity(ScratchCardActivity.class,
				new Intent().putExtra("id", "G2")).setup().get();
		settle();
		ListView prizes = (ListView) card.findViewById(R.id.prize_list);
		// Prizes are expected in level order, with a last row labelled 其它 in both columns.
		assertEquals("一等奖/运动水壶", texts(row(prizes, 0), R.id.level, R.id.prize_name));
		assertEquals("三等奖/20积分", texts(row(prizes, 1), R.id.level, R.id.prize_name));
		assertEquals("其它/其它", texts(row(prizes, 2), R.id.level, R.id.prize_name));
		ListView winners = (ListView) card.findViewById(R.id.record_list);
		// Recent winners are listed newest first: the 06-02 win comes before the 06-01 one.
		assertEquals("张三/20积分/2024年06月02日", texts(row(winners, 0), R.id.user_name, R.id.record_prize, R.id.date));
		assertEquals("张三/运动水壶/2024年06月01日", texts(row(winners, 1), R.id.user_name, R.id.record_prize, R.id.date));

		long now = SystemClock.uptimeMillis();
		card.scratchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertNull(card.scratchView.getForeground());
		// The ACTION_REFRESH broadcast must put the cover back over the card after it was
		// scratched away.
		card.sendBroadcast(new Intent(ScratchCardActivity.ACTION_REFRESH));
		settle();
		assertNotNull(card.scratchView.getForeground());
	}

	@Test
	public void myRecordsShowThePrizeTypeAndAPhysicalPrizeExpandsToItsContact() throws Exception {
		// A win by another user, cust 10002, which must not appear in this user's list; org.json
		// accepts the single quotes and unquoted keys.
		server.store.insert("game_records", new JSONObject("{game_id:'G2',cust_id:'10002',name:'李四',prize_name:'10积分',prize_type:'2'}"));
		MyWinningRecordActivity records = Robolectric.buildActivity(MyWinningRecordActivity.class,
				new Intent().putExtra("id", "G2")).setup().get();
		settle();
		ListView list = (ListView) records.findViewById(R.id.winning_record_list);
		assertEquals(2, list.getCount()); // the user's own records only
		View virtual = row(list, 0);
		assertEquals("20积分/虚拟奖品", texts(virtual, R.id.winning_prize_name, R.id.winning_prize_type));
		assertEquals(View.GONE, virtual.findViewById(R.id.winning_expand).getVisibility());
		View physical = row(list, 1);
		assertEquals("运动水壶/实物奖品", texts(physical, R.id.winning_prize_name, R.id.winning_prize_type));
		assertEquals(View.GONE, physical.findViewById(R.id.winning_expand).getVisibility());

		// The row is built again after the click because the adapter decides in getView whether
		// the detail is expanded.
		physical.findViewById(R.id.winning_row).performClick();
		View expanded = row(list, 1);
		assertEquals(View.VISIBLE, expanded.findViewById(R.id.winning_expand).getVisibility());
		assertEquals("13800000001/浦东新区世纪大道1号", texts(expanded, R.id.winning_phone, R.id.winning_address));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.winning_expand).getVisibility());
	}

	private static View row(ListView list, int position) {
		// Passing no convertView gives a new view each call, so it always reflects the adapter's
		// current state.
		return list.getAdapter().getView(position, null, list);
	}

	private static String texts(View row, int... ids) {
		// Values are joined with "/", e.g. "一等奖/运动水壶"; an id that is not a TextView throws
		// ClassCastException.
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(text.length() > 0 ? "/" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}
}
