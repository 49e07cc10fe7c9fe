/*
 * Checks the member-card screen of one shop for a signed-in user. open() starts it with the shop's
 * code, name, owner id and phone, and card() turns a row into "type|balance|date|action|buy
 * shown". The tests cover the action each card state offers, the renewal dialog's counter and
 * price, the recharge dialog's checks, coupons and unpaid-order prompt, and the orders that end up
 * in server.store.
 */
package com.evmetix.shsports.activity.membercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.entities.Resp8401104;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberCardActivityTest extends ServerTest {
	/**
	 * Set by open() or directly by a test; row() and card() read from list.
	 */
	Activity activity;
	ListView list;

	void open() throws Exception {
		signIn();
		Intent intent = new Intent().putExtra("shop_code", "S003").putExtra("shopname", "静安游泳健身馆")
				.putExtra("StadiumCustid", "20003").putExtra("tel", "13900000003");
		activity = Robolectric.buildActivity(MemberCardActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.member_card_list);
		settle();
	}

	/**
	 * Finds the row by card number; returns null when no item matches, and the callers then fail
	 * with a NullPointerException.
	 */
	View row(String cardNo) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (cardNo.equals(((Resp8401104) list.getAdapter().getItem(i)).getMembercard_no())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	static String text(Object view, int id) {
		View v = view instanceof Dialog ? ((Dialog) view).findViewById(id) : ((View) view).findViewById(id);
		// A hidden view reads as "-", so an expectation can tell a hidden field from a visible
		// empty one.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
	}

	/** Type, balance, date and action of a card row. */
	String card(String cardNo) {
		View row = row(cardNo);
		return text(row, R.id.membercard_type) + "|" + text(row, R.id.balance_left) + "|" + text(row, R.id.date) + "|"
				+ text(row, R.id.action) + "|" + (row.findViewById(R.id.layout_buy).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cardsOfTheShopWithTheirActions() throws Exception {
		open();
		assertEquals("静安游泳健身馆|场馆电话：13900000003", text(activity.getWindow().getDecorView(), R.id.title_text)
				+ "|" + text(activity.getWindow().getDecorView(), R.id.member_card_tel));
		assertEquals(5, list.getAdapter().getCount());
		// A stored-value card offers 充值, a year card 续期, an unbought season card 购买, and a paused
		// month card only shows 已暂停.
		assertEquals("储值折扣卡(8.5折)|余额：80元|有效期：2024年01月01日-2025年12月31日|充值|false", card("MC0003"));
		assertEquals("年卡||有效期：2024年01月01日-2024年12月31日|续期|false", card("MC0004"));
		assertEquals("季卡||有效期：-|购买|true", card("MC0005"));
		assertEquals("月卡||有效期：2024年01月01日-2024年01月31日|已暂停|false", card("MC0006"));

		// A paused card's action only shows a notice, which the positive button closes.
		row("MC0006").findViewById(R.id.action).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("您的会员卡已经处于暂停使用状态,如需重新启用或者购买其它种类会员卡,请与场馆联系!", text(notice, R.id.custom_message));
		notice.findViewById(R.id.custom_positive).performClick();
		assertFalse(notice.isShowing());
		// MC0007 cannot be bought online, so its action only shows a notice with a 知道了 button.
		row("MC0007").findViewById(R.id.action).performClick();
		notice = ShadowDialog.getLatestDialog();
		assertEquals("该会员卡暂不支持在线购买，请到场馆办理|知道了", text(notice, R.id.custom_message) + "|"
				+ text(notice, R.id.custom_positive));
		notice.findViewById(R.id.custom_positive).performClick();
		assertFalse(notice.isShowing());

		// Buy opens another MemberCardActivity for the same shop, with a tel extra that differs
		// from the one this screen was given.
		row("MC0005").findViewById(R.id.action).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberCardActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("S003|静安游泳健身馆|20003|021-50000003", shop.getStringExtra("shop_code") + "|"
				+ shop.getStringExtra("shopname") + "|" + shop.getStringExtra("StadiumCustid") + "|" + shop.getStringExtra("tel"));
	}

	@Test
	public void renewalCountsPeriodsAtTheCardsPrice() throws Exception {
		open();
		row("MC0004").findViewById(R.id.action).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The year-card renewal dialog starts at one period of 1200元 with the payment layout
		// hidden.
		assertEquals("静安游泳健身馆|MC0004|年|1200元|-", text(dialog, R.id.dialog_shopname) + "|" + text(dialog, R.id.dialog_cardno)
				+ "|" + text(dialog, R.id.unit) + "|" + text(dialog, R.id.price) + "|" + text(dialog, R.id.layout_payment));
		dialog.findViewById(R.id.plus).performClick();
		dialog.findViewById(R.id.plus).performClick();
		// Two plus taps give a count of 3, and the price is recomputed as 3 × 1200 = 3600.0, shown
		// as a double.
		assertEquals("3|3600.0元", text(dialog, R.id.count) + "|" + text(dialog, R.id.price));
		dialog.findViewById(R.id.minus).performClick();
		dialog.findViewById(R.id.minus).performClick();
		dialog.findViewById(R.id.minus).performClick();
		// Three minus taps go 3 → 2 → 1 and then stay at 1: the count never drops below 1.
		assertEquals("1|1200.0元", text(dialog, R.id.count) + "|" + text(dialog, R.id.price));
		// a renewal sends amount "0": the order is priced from the card (the seeded unpaid card order closed first)
		server.store.find("orders", "id", "80002").put("orderstate", "4");
		dialog.findViewById(R.id.plus).performClick();
		dialog.findViewById(R.id.pay).performClick();
		settle();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		// Two periods at the card's 1200 give an order amount of 2400, worked out by the server
		// from the card.
		assertEquals("2|1200|2400", pay.getIntExtra("card_num", 0) + "|" + pay.getStringExtra("card_price") + "|"
				+ server.store.find("orders", "id", pay.getStringExtra("order_id")).getString("orderamount"));
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rechargeTakesAnAmountOrACouponAndAnswersUnpaid() throws Exception {
		open();
		row("MC0003").findViewById(R.id.action).performClick();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText amount = (EditText) dialog.findViewById(R.id.edittext_amount);
		ListView coupons = (ListView) dialog.findViewById(R.id.coupon_list);
		// The shop offers two recharge coupons; row 1 shows its name and a price with two
		// decimals.
		assertEquals(2, coupons.getAdapter().getCount());
		assertEquals("充1000送150|1000.00元", text(coupons.getAdapter().getView(1, null, coupons), R.id.name) + "|"
				+ text(coupons.getAdapter().getView(1, null, coupons), R.id.card_price));
		// With no amount the pay button only toasts; 0.5 is below the 1 元 minimum and gets the
		// range toast.
		dialog.findViewById(R.id.pay).performClick();
		assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
		amount.setText("0.5");
		dialog.findViewById(R.id.pay).performClick();
		assertEquals("请输入1-5W元范围内的金额!", ShadowToast.getTextOfLatestToast());
		// The 100 preset fills both the amount field and the price.
		dialog.findViewById(R.id.radiobutton_amount_100).performClick();
		assertEquals("100|100元", amount.getText() + "|" + text(dialog, R.id.price));

		// Tapping coupon 0 writes its price, 500.00, into the amount field.
		coupons.getAdapter().getView(0, null, coupons).performClick();
		assertEquals("500.00", amount.getText().toString());
		dialog.findViewById(R.id.pay).performClick();
		settle();
		// the user's unpaid card order 80002 comes first; once it is cancelled the order is placed, unpaid
		Dialog unpaid = ShadowDialog.getLatestDialog();
		assertEquals("您有未支付的订单，请先支付或取消该订单", text(unpaid, R.id.custom_message));
		// The negative button cancels the unpaid order, so the next pay goes through.
		unpaid.findViewById(R.id.custom_negative).performClick();
		settle();
		dialog.findViewById(R.id.pay).performClick();
		settle();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayMemberCardRenewActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject order = server.store.find("orders", "id", pay.getStringExtra("order_id"));
		// The stored order's fields must match, and the order_number extra must equal the stored
		// one.
		assertEquals("8|1|500|P101|" + order.getString("order_number"), order.getString("tradetype") + "|" + order.getString("orderstate")
				+ "|" + order.getString("orderamount") + "|" + order.getString("membercard_id") + "|" + pay.getStringExtra("order_number"));
	}

	@Test
	public void pricesOfEveryShopCarryTheirIdAndName() throws Exception {
		signIn();
		// Only a shop code is given here, so the screen has to load the shop itself.
		activity = Robolectric.buildActivity(MemberCardActivity.class, new Intent().putExtra("shop_code", "S001")).setup().get();
		list = (ListView) activity.findViewById(R.id.member_card_list);
		settle();
		row("MC1001").findViewById(R.id.action).performClick();
		settle();
		ListView coupons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.coupon_list);
		View price = coupons.getAdapter().getView(0, null, coupons);
		// The price row shows name and price, and the item behind it carries the price's id.
		assertEquals("储值卡|500.00元|MC1", text(price, R.id.name) + "|" + text(price, R.id.card_price) + "|"
				+ ((Resp8401006) coupons.getAdapter().getItem(0)).getId());
	}
}
