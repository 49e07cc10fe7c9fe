/*
 * Drives the venue screens end to end against the test server: a stadium row from StadiumAdapter
 * opens the detail screen, whose fields and buttons are checked before and after signIn. The book
 * helper walks the booking screen to its next step. The second test follows one order from slot
 * pick through the confirm and pay screens into the order list, reading the server's store to
 * check each change of state. text and clicked read a TextView and return what a click started,
 * and settle() follows each action whose results are read only after loading.
 */
package com.evmetix.shsports.activity.changguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.login.LoginActivity;
import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.adapter.StadiumAdapter;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.entities.ThemeStadium8901008;
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VenueBookingTest extends ServerTest {

	/**
	 * Casts the view to TextView, so id must name a TextView in a's layout or the cast throws.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the next started intent from the shadow queue, or null if the click started nothing;
	 * each call takes one intent off that queue, so clicks are read in the order they were made.
	 */
	Intent clicked(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheVenueAndItsCommentsAndOpensItsFourScreens() throws Exception {
		// The bare host activity only gives the adapter a context; the detail screen is then built
		// from the intent that the row click queued on the host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson reads this JSON with unquoted keys and single quotes; the row holds only shop_id
		// and shop_name, so the address, phone, sports and price asserted below are not in it and
		// appear only after the detail screen loads and settle() runs.
		ThemeStadium8901008 row = new Gson().fromJson("{shop_id:'1',shop_name:'浦东羽毛球馆'}", ThemeStadium8901008.class);
		new StadiumAdapter(host, Arrays.asList(row)).getView(0, null, null).performClick();
		Activity a = Robolectric.buildActivity(ChangGuanDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("浦东羽毛球馆|浦东新区锦绣路100号|13900000001|羽毛球 网球|￥60", text(a, R.id.cg_detail_name) + "|"
				+ text(a, R.id.cg_detail_address) + "|" + text(a, R.id.cg_detail_phone) + "|" + text(a, R.id.cg_detail_sports)
				+ "|" + text(a, R.id.cg_detail_price));
		assertEquals(2, ((ListView) a.findViewById(R.id.cg_detail_comments)).getAdapter().getCount());

		// Before signIn the order button leads to LoginActivity; the same button is clicked again
		// after signIn and then opens the booking screen.
		assertEquals(LoginActivity.class.getName(), clicked(a, R.id.cg_detail_order).getComponent().getClassName());
		signIn();
		Intent order = clicked(a, R.id.cg_detail_order);
		assertEquals(ChangGuanOrderBadmintonActivity.class.getName(), order.getComponent().getClassName());
		// The stadium passed on carries shop_code S001 although the row had only shop_id 1, so the
		// screen hands on the stadium it loaded, not the row.
		assertEquals("S001", ((StadiumEntity) order.getSerializableExtra("stadium")).getShop_code());
		Intent cards = clicked(a, R.id.cg_detail_cards);
		assertEquals("S001|浦东羽毛球馆|20001|13900000001", cards.getStringExtra("shop_code") + "|" + cards.getStringExtra("shopname")
				+ "|" + cards.getStringExtra("StadiumCustid") + "|" + cards.getStringExtra("tel"));
		Intent health = clicked(a, R.id.cg_detail_health);
		assertEquals("20001|浦东羽毛球馆|浦东羽毛球馆", health.getStringExtra("cust_id") + "|" + health.getStringExtra("name") + "|"
				+ ((StadiumEntity) health.getSerializableExtra("stadium")).getShop_name());
		Intent map = clicked(a, R.id.cg_detail_map);
		// map_type is read with a default of -1, so a 0 here shows the extra was actually put.
		assertEquals("121.544|0", ((StadiumEntity) map.getSerializableExtra("stadium")).getLng() + "|" + map.getIntExtra("map_type", -1));
	}

	/** The booking screen of a stadium of the stand-in, on today's seeded slot of its shop. */
	ChangGuanOrderBadmintonActivity book(String stadiumId) throws Exception {
		// The store row goes straight into a StadiumEntity through Gson, so its JSON keys must
		// match the entity's fields.
		JSONObject stadium = server.store.find("stadiums", "id", stadiumId);
		Intent intent = new Intent().putExtra("stadium", new Gson().fromJson(stadium.toString(), StadiumEntity.class));
		ChangGuanOrderBadmintonActivity a = Robolectric.buildActivity(ChangGuanOrderBadmintonActivity.class, intent).setup().get();
		settle();
		ListView slots = (ListView) a.findViewById(R.id.order_slots);
		// Exactly one slot is expected for each stadium booked here; the assert stops the test
		// early if the seeded slots change.
		assertEquals(1, slots.getAdapter().getCount());
		// Selects the only slot at position 0, which order_next needs before it goes on.
		slots.performItemClick(slots, 0, 0);
		// What follows is left to the caller: for stadium 1 a dialog about the unpaid order, for
		// stadium 3 a started confirm screen.
		a.findViewById(R.id.order_next).performClick();
		settle();
		return a;
	}

	@Test
	public void slotsPickedAreConfirmedOrderedAndLeftUnpaid() throws Exception {
		signIn();
		// Keeps only order 80001, so it is the single unpaid order that the booking screen finds
		// for this member.
		server.store.table("orders").removeIf(o -> !"80001".equals(o.optString("id")));
		// the seeded unpaid venue order first: cancelled from the dialog, then the member's order goes on
		ChangGuanOrderBadmintonActivity a = book("1");
		// custom_negative on that dialog cancels the old order; the store then holds orderstate 4
		// for it.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negative).performClick();
		settle();
		assertEquals("取消订单成功|4", ShadowToast.getTextOfLatestToast() + "|" + server.store.find("orders", "id", "80001").get("orderstate"));
		// With the old order cancelled, a second order_next goes on to the confirm screen.
		a.findViewById(R.id.order_next).performClick();
		settle();
		Intent confirm = shadowOf(a).getNextStartedActivity();
		CgOrderBadmiton order = (CgOrderBadmiton) confirm.getSerializableExtra("obj");
		// Joins cardtype, balance, member flag, insufficient-balance flag, price and work id so
		// one assert checks them all; a balance of 500 against a price of 50.00 gives
		// isInSuffBalance false.
		assertEquals("1|500|true|false|50.00|W104", confirm.getStringExtra("cardtype") + "|" + confirm.getStringExtra("balance") + "|"
				+ order.ismIsMember() + "|" + order.isInSuffBalance() + "|" + order.getmPrice() + "|" + order.getmWorkidstr());

		// no card at stadium 3: STADIUM_COURTS answers no row, so no member choice; submitted, paid: unpaid
		confirm = shadowOf(book("3")).getNextStartedActivity();
		assertFalse(((CgOrderBadmiton) confirm.getSerializableExtra("obj")).ismIsMember());
		assertEquals(null, confirm.getStringExtra("cardtype"));
		// The confirm screen is built from the intent the booking screen started, so it receives
		// the order in obj.
		CgOrderFormConfirmActivity c = Robolectric.buildActivity(CgOrderFormConfirmActivity.class, confirm).setup().get();
		CgOrderFormConfirmActivityTest.submit(c);
		settle();
		Intent pay = shadowOf(c).getNextStartedActivity();
		PayOrderFormActivity p = Robolectric.buildActivity(PayOrderFormActivity.class, pay).setup().get();
		// The order is found by the order_id the pay screen was given, and the number and amount
		// it shows must match that row.
		JSONObject row = server.store.find("orders", "order_id", pay.getStringExtra("order_id"));
		assertEquals("订单编号：" + row.get("order_number") + "|￥40.00", text(p, R.id.pay_order_number) + "|" + text(p, R.id.pay_order_amount));
		p.findViewById(R.id.pay_order_submit).performClick();
		// Orderstate 1 after the pay click shows the order is left unpaid when payment does not
		// complete.
		assertEquals("支付未完成，订单未付款|1", ShadowToast.getTextOfLatestToast() + "|" + row.get("orderstate"));

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		settle();
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		// Item 0 of the order list must be the order just made, matched by id.
		assertEquals(row.get("id"), ((Resp8601104) list.getAdapter().getItem(0)).getId());
		// The row view is inflated straight from the adapter to read the store name it shows for
		// that order.
		assertEquals("静安游泳健身馆", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_list_store_name)).getText());
	}
}
