/*
 * Server-backed tests of order actions: the unpaid-order dialog from CommonUtils.handleOrderFlag,
 * and RefundManager's refund and pay-again flows. Each test signs in and drives the dialogs by
 * clicking their views. It calls settle() before checking toasts, started intents and the order
 * rows in the server store.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.changguan.ChangGuanOrderBadmintonActivity;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.entities.StadiumEntity;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderActionsTest extends ServerTest {

	/**
	 * Reads one order row from the server store and maps it with Gson to the Resp8601104 that
	 * RefundManager takes.
	 */
	Resp8601104 order(String id) {
		return new Gson().fromJson(server.store.find("orders", "id", id).toString(), Resp8601104.class);
	}

	@Test
	public void unpaidOrderDialogCancelsTheOrderOrTellsWhyNot() throws Exception {
		signIn();
		// The badminton order activity is started with a stadium extra, built from the store's
		// stadium 1.
		Activity activity = Robolectric.buildActivity(ChangGuanOrderBadmintonActivity.class, new Intent().putExtra("stadium",
				new Gson().fromJson(server.store.find("stadiums", "id", "1").toString(), StadiumEntity.class))).setup().get();
		CommonUtils.handleOrderFlag("80001", activity);
		Dialog unpaid = ShadowDialog.getLatestDialog();
		// The positive button dismisses the dialog and starts MyOrderActivity. That started intent
		// is then used to build the order list screen.
		unpaid.findViewById(R.id.custom_positive).performClick();
		assertFalse(unpaid.isShowing());
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		settle();
		// The signed-in user has 10 orders in the list.
		assertEquals(10, ((ListView) orders.findViewById(R.id.order_list)).getAdapter().getCount());
		// Each case holds an order id, the expected toast and the order's state afterwards: 80001
		// is cancelled into state 4, while 80005 is refused and stays at 2.
		for (String[] c : new String[][] { { "80001", "取消订单成功", "4" },
				{ "80005", "取消订单失败订单已支付或已关闭，不能取消", "2" } }) {
			CommonUtils.handleOrderFlag(c[0], activity);
			// The negative button is the one that sends the cancel request.
			ShadowDialog.getLatestDialog().findViewById(R.id.custom_negative).performClick();
			settle();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertEquals(c[2], server.store.find("orders", "id", c[0]).getString("orderstate"));
		}
	}

	@Test
	public void refundManagerSendsTheReasonAndClosesTheScreenAfterwards() throws Exception {
		signIn();
		Activity host = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		RefundManager manager = new RefundManager();
		// 80001 is refused, with the server's reason in the toast, while 80007 and 80005 are
		// refunded.
		for (String[] c : new String[][] { { "80001", "申请退款失败:订单未支付或已退款，不能退款" },
				{ "80007", "申请退款成功!" }, { "80005", "申请退款成功!" } }) {
			manager.showRefundConfirm(host, order(c[0]));
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.reason_input)).setText("时间冲突");
			// Submitting sends the reason typed into reason_input, which the store later shows as
			// the order's remark.
			dialog.findViewById(R.id.submit_view).performClick();
			settle();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("时间冲突", server.store.find("orders", "id", "80005").getString("remark"));
		// Both refunded orders end in state 5, so the two states joined give 55.
		assertEquals("55", server.store.find("orders", "id", "80005").getString("orderstate")
				+ server.store.find("orders", "id", "80007").getString("orderstate"));
		// The host is still open right after the refunds and is finishing only once the main
		// looper has run 300 ms further.
		assertFalse(host.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(host.isFinishing());
	}

	@Test
	public void payAgainChecksTheMemberCardBalanceFirst() throws Exception {
		signIn();
		Activity host = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// Each case holds an order id and the expected getMemberCardType|isInSuffBalance pair:
		// 7|false for 80010 and 1|true for 80011.
		for (String[] c : new String[][] { { "80010", "7|false" }, { "80011", "1|true" } }) {
			// After settle(), the payment screen has been started with the order in obj, scenes
			// set to 1, and the order id in order_id.
			new RefundManager().startPayment(host, order(c[0]));
			settle();
			Intent pay = shadowOf(host).getNextStartedActivity();
			CgOrderBadmiton sent = (CgOrderBadmiton) pay.getSerializableExtra("obj");
			assertEquals(c[1] + "|1|" + c[0], sent.getMemberCardType() + "|" + sent.isInSuffBalance() + "|"
					+ pay.getIntExtra("scenes", 0) + "|" + pay.getStringExtra("order_id"));
		}
	}
}
