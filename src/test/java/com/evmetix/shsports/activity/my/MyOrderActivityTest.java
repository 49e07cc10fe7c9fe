/*
 * Tests the order list screen against the test server's orders table, trimmed to the records whose
 * ids start with 800. `row` binds a fresh view for one order, and `actions` reduces that view to a
 * string of type, state, code and visible buttons. Every state can therefore be checked with one
 * assertion. The tests cover paging and filtering, cancelling with confirmation, refund requests
 * with reason checks, and the pay and evaluate buttons, which start a different screen depending
 * on the order's trade type. They also cover the membership check that comes before paying for a
 * venue.
 */
package com.evmetix.shsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.activity.games.CompetitionPayActivity;
import com.evmetix.shsports.activity.health.HealthExaminePayActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.entities.Resp8601104;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyOrderActivityTest extends ServerTest {
	/**
	 * Set by open(); the tests also call its loadOrders method and read its pageIndex and
	 * filterType fields.
	 */
	MyOrderActivity activity;
	ListView list;

	/** Opens the list on the orders of data/orders.json only (ids 800..), whatever other data files add. */
	void open() throws Exception {
		signIn();
		// The table is trimmed before the activity is built because the first page is requested
		// while setup runs.
		server.store.table("orders").removeIf(order -> !order.optString("id").startsWith("800"));
		activity = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
		list = (ListView) activity.findViewById(R.id.order_list);
		settle();
	}

	/** The bound row of the order with this id, or null when the list does not hold it. */
	View row(String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((Resp8601104) list.getAdapter().getItem(i)).getId())) {
				// Binds a new view every time it is called, so after any action the test must call
				// row again to see the updated state.
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	static String text(Object parent, int id) {
		View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
		// A view that is not VISIBLE reads as "-", so the strings built from it also record which
		// views are hidden.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "-";
	}

	/** Type, state, code and the visible buttons (cancel, pay, refund, evaluate) of a row. */
	String actions(String id) {
		View row = row(id);
		// For example, "取消订单去支付--" means that cancel and pay are shown while refund and evaluate
		// are hidden.
		return text(row, R.id.order_list_order_type_text) + "|" + text(row, R.id.order_list_de_jiao_order) + "|"
				+ text(row, R.id.order_list_verication_code) + "|" + text(row, R.id.order_list_cancel)
				+ text(row, R.id.order_list_btn) + text(row, R.id.order_list_ref) + text(row, R.id.order_list_pjia);
	}

	@Test
	public void listPagesTheUsersOrdersWithTheActionsOfTheirStates() throws Exception {
		open();
		// The first page holds ten orders, with 80011 first.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("80011", ((Resp8601104) list.getAdapter().getItem(0)).getId());
		assertEquals("订单类型：场馆预订订单|待支付|-|取消订单去支付--", actions("80011"));
		assertEquals("订单类型：体质检测预约订单|待支付|-|-去支付--", actions("80004"));
		assertEquals("订单类型：场馆预订订单|已支付|验证码：123456|--申请退款-", actions("80005"));
		assertEquals("订单类型：活动报名订单|已支付|-|----", actions("80007"));
		assertEquals(View.GONE, row("80007").findViewById(R.id.bot_btn).getVisibility());
		assertEquals("订单类型：场馆预订订单|已完成|-|---评价", actions("80008"));

		// Page 2 is appended after the first ten rows, so 80001 appears at index 10.
		activity.loadOrders(2, "", "");
		settle();
		assertEquals(2, activity.pageIndex);
		assertEquals("80001", ((Resp8601104) list.getAdapter().getItem(10)).getId());
		activity.filterType = "7";
		// An "UpdateUI" broadcast reloads the list from page 1 using the filter type that was just
		// set, which leaves six orders.
		activity.sendBroadcast(new Intent("UpdateUI"));
		settle();
		assertEquals(1, activity.pageIndex);
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void cancelAsksThenCancelsAndReloadsTheList() throws Exception {
		open();
		row("80003").findViewById(R.id.order_list_cancel).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定取消订单", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the order: it stays pending and both of its buttons remain.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("订单类型：活动报名订单|待支付|-|取消订单去支付--", actions("80003"));

		// Both an activity-signup order and a second pending order must be cancelled through the
		// positive button.
		for (String id : new String[] { "80003", "80002" }) {
			row(id).findViewById(R.id.order_list_cancel).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
			assertEquals("已取消", text(row(id), R.id.order_list_de_jiao_order));
			assertEquals(View.GONE, row(id).findViewById(R.id.order_list_btn).getVisibility());
		}
		// The server stores the cancelled state as orderstate "4".
		assertEquals("4", server.store.find("orders", "id", "80002").getString("orderstate"));
	}

	@Test
	public void refundChecksTheReasonAndSendsItOnTheOrdersChannel() throws Exception {
		open();
		for (String id : new String[] { "80005", "80006" }) {
			row(id).findViewById(R.id.order_list_ref).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			EditText reason = (EditText) dialog.findViewById(R.id.reason_input);
			dialog.findViewById(R.id.submit_view).performClick();
			assertEquals("请填写申请退款的理由", ShadowToast.getTextOfLatestToast());
			// Builds 101 copies of one character, one more than the 100-character limit.
			reason.setText(new String(new char[101]).replace('\0', '长'));
			dialog.findViewById(R.id.submit_view).performClick();
			assertEquals("限制100字以内！", ShadowToast.getTextOfLatestToast());
			reason.setText("临时有事" + id);
			dialog.findViewById(R.id.submit_view).performClick();
			settle();
			assertEquals("申请退款成功!", ShadowToast.getTextOfLatestToast());
			// The reason is saved in the order's remark on the server; the row then shows the
			// refund-pending state with its whole button bar hidden.
			assertEquals("临时有事" + id, server.store.find("orders", "id", id).getString("remark"));
			assertEquals("退款中", text(row(id), R.id.order_list_de_jiao_order));
			assertEquals(View.GONE, row(id).findViewById(R.id.bot_btn).getVisibility());
		}
	}

	@Test
	public void payAndEvaluateOpenTheScreenOfTheTradeType() throws Exception {
		open();
		row("80009").findViewById(R.id.order_list_btn).performClick();
		// Order 80009 is an on-site order, so paying only shows a toast and starts nothing.
		assertEquals("现场订单不支持在线支付", ShadowToast.getTextOfLatestToast());
		row("80002").findViewById(R.id.order_list_btn).performClick();
		// Every getNextStartedActivity call takes the next launched intent, so each check reads
		// the screen started by the click just before it.
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayOrderFormActivity.class.getName(), pay.getComponent().getClassName());
		// The venue order's payment screen receives the price, scenes 7, quantity 3 and the order
		// number.
		assertEquals("100.0|7|3|SO240602001", ((Resp8401006) pay.getSerializableExtra("MEMBER_CARD_ENTITY")).getPrice()
				+ "|" + pay.getIntExtra("scenes", 0) + "|" + pay.getIntExtra("num", 0) + "|" + pay.getStringExtra("order_number"));
		row("80003").findViewById(R.id.order_list_btn).performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompetitionPayActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("城市羽毛球赛80003", game.getStringExtra("title") + game.getStringExtra("order_id"));
		row("80004").findViewById(R.id.order_list_btn).performClick();
		Intent health = shadowOf(activity).getNextStartedActivity();
		assertEquals(HealthExaminePayActivity.class.getName(), health.getComponent().getClassName());
		assertEquals("100.0|2", health.getDoubleExtra("health_examine_cost", 0) + "|" + health.getIntExtra("health_examine_num", 0));
		row("80008").findViewById(R.id.order_list_pjia).performClick();
		Intent evaluate = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyPublishPicActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("80008", ((Resp8601104) evaluate.getSerializableExtra("item")).getId());
	}

	@Test
	public void venuePaymentChecksTheMembershipFirst() throws Exception {
		open();
		// For 80011 the membership check finds too little card balance, so the user is told to pay
		// the normal price.
		row("80011").findViewById(R.id.order_list_btn).performClick();
		settle();
		assertEquals("会员卡余额不足，请按普通价格支付", ShadowToast.getTextOfLatestToast());
		// 80001 is only on the second page, so that page is loaded first.
		activity.loadOrders(2, "", "");
		settle();
		// Tries both buttons of the membership dialog: "会员购买" gives scenes 2 with useMember 1, and
		// "普通购买" gives scenes 1 with useMember 0.
		for (int button : new int[] { R.id.dialog_button_positive, R.id.dialog_button_negative }) {
			row("80001").findViewById(R.id.order_list_btn).performClick();
			settle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("您是本场馆的会员,是否以会员身份预订?|普通购买|会员购买", text(dialog, R.id.dialog_message) + "|"
					+ text(dialog, R.id.dialog_button_negative) + "|" + text(dialog, R.id.dialog_button_positive));
			dialog.findViewById(button).performClick();
			Intent pay = shadowOf(activity).getNextStartedActivity();
			CgOrderBadmiton order = (CgOrderBadmiton) pay.getSerializableExtra("obj");
			assertEquals((button == R.id.dialog_button_positive ? "2|1" : "1|0") + "|80001|闵行羽毛球馆|310112|羽毛球",
					pay.getIntExtra("scenes", 0) + "|" + order.getUseMember() + "|" + pay.getStringExtra("order_id") + "|"
							+ order.getStadiumEntity().getShop_name() + "|" + order.getStadiumEntity().getRegion_code() + "|"
							+ order.getmSportsCatName());
		}
		// no card at the venue: MEMBER_RELATION answers 2222, the user is asked, 取消 pays at the normal price
		server.store.table("membercards").clear();
		row("80001").findViewById(R.id.order_list_btn).performClick();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您还不是本场馆的会员|取消|确定", text(dialog, R.id.dialog_message) + "|"
				+ text(dialog, R.id.dialog_button_negative) + "|" + text(dialog, R.id.dialog_button_positive));
		dialog.findViewById(R.id.dialog_button_negative).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("scenes", 0));
	}
}
