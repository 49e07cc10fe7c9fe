/*
 * Exercises the message list adapter against the test server's messages and assets of user 10001.
 * The first test checks how rows bind by read flag and type across recycled views. It then checks
 * that tapping an unread row sets its flag to "2" on both the entity and the store and returns
 * RESULT_OK, and that the claim button gives the gift once and then hides. The second test calls
 * checkCoupon and receiveGift directly for gifts that are to be scanned, gone or already claimed.
 * Each call expects its toast, with the message flag ending at "2".
 */
package com.evmetix.shsports.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp6001601;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MsgListAdapterTest extends RowsTest {

	@Test
	public void aTapMarksAMessageReadAndTheClaimButtonGetsTheGiftOnce() throws Exception {
		signIn();
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<Resp6001601> messages = rows("messages", Resp6001601.class, "cust_id", "10001");
		MsgListAdapter adapter = new MsgListAdapter(activity, messages);
		ListView list = new ListView(activity);
		View gift = adapter.getView(2, null, list);
		assertEquals("领取 " + View.VISIBLE, text(gift, R.id.btn_action) + " " + shown(gift, R.id.btn_action));
		View read = adapter.getView(1, null, list);
		assertEquals(View.GONE, shown(read, R.id.q_frag_mymsg_unreadpoint));
		// Binding the gift row over the read row's view must clear the icon background that the
		// previous row set.
		assertNull(adapter.getView(2, read, list).findViewById(R.id.layout_mymsg_item_icon).getBackground());
		View order = adapter.getView(0, adapter.getView(3, null, list), list); // recycled from an unread type 3
		assertEquals(View.GONE, shown(order, R.id.btn_action));
		assertEquals(View.VISIBLE, shown(order, R.id.q_frag_mymsg_unreadpoint));

		SystemClock.sleep(1000);
		order.findViewById(R.id.layout_mymsg_item_itemlayout).performClick();
		settle();
		// Both the bound entity and the stored message must read flag 2, so the tap updates the
		// local copy as well as the server.
		assertEquals("2 2", messages.get(0).getMessageflag() + " " + server.store.find("messages", "id", "M1").get("messageflag"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		gift.findViewById(R.id.btn_action).performClick();
		settle();
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", server.store.find("messages", "id", "M3").get("messageflag"));
		// The gift's asset row now belongs to user 10001, which proves the claim reached the
		// store.
		assertEquals("10001", server.store.find("assets", "giving_id", "G1").get("cust_id"));
		assertEquals(View.GONE, shown(adapter.getView(2, gift, list), R.id.btn_action));
		SystemClock.sleep(1000);
		adapter.getView(3, read, list).findViewById(R.id.layout_mymsg_item_itemlayout).performClick(); // was a type 2 row
		// The tap leaves message 3's flag at "1".
		assertEquals("1", messages.get(3).getMessageflag());
	}

	@Test
	public void aGiftThatIsGoneOrToBeScannedIsOnlyMarkedRead() throws Exception {
		signIn();
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<Resp6001601> messages = rows("messages", Resp6001601.class, "cust_id", "10001");
		MsgListAdapter adapter = new MsgListAdapter(activity, messages);
		adapter.checkCoupon(3, "G2"); // scanned at the venue, not claimed here
		settle();
		assertEquals("该优惠券已领取! 2", ShadowToast.getTextOfLatestToast() + " " + messages.get(3).getMessageflag());
		// Sets asset G1 to state 2, so the next check finds it taken or expired.
		server.store.find("assets", "id", "G1").put("assets_state", "2");
		adapter.checkCoupon(2, "G1");
		settle();
		assertEquals("该券已领取or已过期了哟! 2", ShadowToast.getTextOfLatestToast() + " " + messages.get(2).getMessageflag());
		// Sets message 2 back to "1", so receiveGift's effect shows on the flag again.
		messages.get(2).setMessageflag("1");
		adapter.receiveGift(2, "G1"); // claimed in between
		settle();
		assertEquals("领完啦，下次早点来哦！ 2", ShadowToast.getTextOfLatestToast() + " " + messages.get(2).getMessageflag());
		assertEquals("2", server.store.find("messages", "id", "M3").get("messageflag"));
	}
}
