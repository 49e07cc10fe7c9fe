/*
 * Walks the recharge dialog of the member card screen. It opens MemberCardActivity for one venue,
 * taps the action of card MC0003, and checks the second coupon. That coupon stays chosen while the
 * prefilled 1000.00 is kept. An amount of "." gives a zero price and the enter-amount toast.
 * Typing 300 unchecks the coupon, so the stored order carries amount 300, an empty membercard_id
 * and order state 1.
 */
package com.evmetix.shsports.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.membercard.MemberCardActivity;
import com.evmetix.shsports.entities.Resp8401104;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberCardRechargeTest extends ServerTest {

	/**
	 * Binds the row afresh without a convertView, so the box shows the adapter's state rather than
	 * a view the test touched.
	 */
	static boolean checked(ListView coupons, int position) {
		return ((CheckBox) coupons.getAdapter().getView(position, null, coupons).findViewById(R.id.check)).isChecked();
	}

	@Test
	public void aChosenCouponStaysChosenAndAnotherAmountGoesWithoutIt() throws Exception {
		signIn();
		server.store.table("orders").clear();
		Intent intent = new Intent().putExtra("shop_code", "S003").putExtra("shopname", "静安游泳健身馆").putExtra("StadiumCustid", "20003");
		Activity activity = Robolectric.buildActivity(MemberCardActivity.class, intent).setup().get();
		settle();
		ListView cards = (ListView) activity.findViewById(R.id.member_card_list);
		// Finds card MC0003 by number rather than by position, then clicks its action button.
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			if ("MC0003".equals(((Resp8401104) cards.getAdapter().getItem(i)).getMembercard_no())) {
				cards.getAdapter().getView(i, null, cards).findViewById(R.id.action).performClick();
			}
		}
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView coupons = (ListView) dialog.findViewById(R.id.coupon_list);
		coupons.getAdapter().getView(1, null, coupons).performClick();
		assertEquals(true, checked(coupons, 1));
		EditText amount = (EditText) dialog.findViewById(R.id.edittext_amount);
		assertEquals("1000.00", amount.getText().toString());

		amount.setText("."); // on the way to .5
		dialog.findViewById(R.id.pay).performClick();
		// A lone dot is not yet a number, so the price reads 0.0元 and paying only shows the toast.
		assertEquals("0.0元 请输入金额!", ((TextView) dialog.findViewById(R.id.price)).getText() + " " + ShadowToast.getTextOfLatestToast());
		amount.setText("300");
		assertEquals(false, checked(coupons, 1));
		dialog.findViewById(R.id.pay).performClick();
		settle();
		// The started activity's order_id extra names the order row that this payment stored.
		JSONObject order = server.store.find("orders", "id", shadowOf(activity).getNextStartedActivity().getStringExtra("order_id"));
		assertEquals("300||1", order.getString("orderamount") + "|" + order.getString("membercard_id") + "|" + order.getString("orderstate"));
	}
}
