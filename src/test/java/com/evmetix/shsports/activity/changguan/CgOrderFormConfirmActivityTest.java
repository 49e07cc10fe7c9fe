/*
 * Tests the venue order confirmation screen and OrderPriceCalculator against the test backend.
 * order builds the "obj" extra from slot JSON, and start launches the screen with it plus an
 * optional card type and balance. submit ticks the disclaimer and taps submit. The orders table is
 * emptied before each test, so the unpaid-order check only sees orders the test makes. The tests
 * cover display and handing over to payment, free orders paid from the balance, the member-price
 * choice, submit guards and server refusals, short-balance warnings by card type, the rules and
 * disclaimer pages, and the calculator's pricing for each card type.
 */
package com.evmetix.shsports.activity.changguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import api.ApiUrls;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.shsports.activity.my.MyCouponActivity;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.entities.Resp8501625;
import com.evmetix.shsports.util.OrderPriceCalculator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CgOrderFormConfirmActivityTest extends ServerTest {

	/** Slots W101 (member discount type "4"), W102 and W103 (free) of S001 in the stand-in's data. */
	static final String W101 = "{starttime:'0900',endtime:'1000',stadium_name:'1号场',price:'60',realprice:'50',realPriceCopy:'50',discount_type:'4',ismembercard:'1',ismemberdiscount:'1'}";
	/**
	 * Same court and price as W101 but a plain slot of type "1" without the member flags.
	 */
	static final String W102 = "{starttime:'1000',endtime:'1100',stadium_name:'1号场',price:'60',realprice:'50',realPriceCopy:'50',discount_type:'1'}";
	/**
	 * A free slot on court 2: price, realprice and realPriceCopy are all 0.
	 */
	static final String W103 = "{starttime:'0900',endtime:'1000',stadium_name:'2号场',price:'0',realprice:'0',realPriceCopy:'0',discount_type:'1'}";

	/** The "obj" extra as the court booking screen builds it. */
	static CgOrderBadmiton order(String slots, String ids, String price, boolean member, boolean inSuff, String card) {
		// mCount is the number of comma-separated ids, so "W101,W102" gives 2. Single-quoted and
		// unquoted names parse because Gson's default reader is lenient. Venue, date, sport and
		// phone are the same in every test.
		return new Gson().fromJson("{mCount:" + ids.split(",").length + ",mDataList:[" + slots + "],mWorkidstr:'" + ids
				+ "',mPrice:'" + price + "',mIsMember:" + member + ",inSuffBalance:" + inSuff + ",memberCardType:'" + card
				+ "',mPhone:'13800000001',mDate:'06-12',mWeek:'周四',mWorkDate:'20250612',mSportCatId:'1',mGroudTypeId:'1',"
				+ "mSportsCatName:'羽毛球',stadiumEntity:{shop_code:'S001',shop_name:'浦东羽毛球馆',shop_address:'锦绣路100号'}}",
				CgOrderBadmiton.class);
	}

	static CgOrderFormConfirmActivity start(CgOrderBadmiton order, String cardType, String balance) {
		// cardtype and balance may be null; only shortBalanceIsToldByCardType passes real values.
		Intent intent = new Intent().putExtra("obj", order).putExtra("cardtype", cardType).putExtra("balance", balance);
		return Robolectric.buildActivity(CgOrderFormConfirmActivity.class, intent).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void submit(CgOrderFormConfirmActivity a) {
		((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
		// The box is ticked before the click, because otherwise submit only shows the disclaimer
		// toast.
		a.findViewById(R.id.btn_submit).performClick();
	}

	@Before
	public void withoutSeededOrders() {
		// the order list's seeded orders would count as this user's unpaid order
		server.store.table("orders").clear();
	}

	@Test
	public void showsTheOrderAndSubmitsItOnToPayment() throws Exception {
		signIn();
		CgOrderFormConfirmActivity a = start(order(W101 + "," + W102, "W101,W102", "100", false, false, ""), null, null);
		assertEquals("浦东羽毛球馆", text(a, R.id.cg_info_name));
		// Before any member choice the total is mPrice exactly as passed, "100" without decimals.
		assertEquals("￥100", text(a, R.id.order_price));
		ViewGroup seats = (ViewGroup) a.findViewById(R.id.seat_container);
		// The two slots fill four children, and the fourth holds W102's time, 1000-1100 shown as
		// 10:00-11:00.
		assertEquals(4, seats.getChildCount());
		assertEquals("10:00-11:00", ((TextView) ((ViewGroup) seats.getChildAt(3)).getChildAt(0)).getText());
		// With mIsMember false the member price choice is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.member_container).getVisibility());
		submit(a);
		settle();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayOrderFormActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent's order_id finds the stored row, whose number and amount of 100.00 must
		// match what the pay screen receives.
		JSONObject row = server.store.find("orders", "order_id", pay.getStringExtra("order_id"));
		assertEquals(row.getString("order_number"), pay.getStringExtra("order_number"));
		assertEquals("100.00", row.getString("orderamount"));
		assertEquals("10.00", pay.getStringExtra("subsidy"));
		assertEquals(1, pay.getIntExtra("scenes", 0));
		// The confirm screen finishes after handing over to payment.
		assertTrue(a.isFinishing());

		// the user has an unpaid order now: the unpaid-order dialog instead of a second order
		a = start(order(W103, "W103", "0", false, false, ""), null, null);
		submit(a);
		settle();
		assertEquals("您有未支付的订单，请先支付或取消该订单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_message)).getText());
		// The table still holds only the first order, so the dialog took the place of a second
		// submission.
		assertEquals(1, server.store.table("orders").size());
	}

	@Test
	public void freeOrderIsPaidFromTheBalance() throws Exception {
		signIn();
		CgOrderFormConfirmActivity a = start(order(W103, "W103", "0", false, false, ""), null, null);
		submit(a);
		settle();
		// Until a billing entry with paid true is added below, paying the free order from the
		// balance does not go through and the order stays unpaid.
		assertEquals("支付失败-支付未完成，订单未付款", ShadowToast.getTextOfLatestToast());
		// no assets code yet: ASSETS_LIST loaded it first, and the next free order pays with it at once
		assertEquals("RMB10001", QSportsApplication.getUserInfo().getRMBAssets().getAssets_code());
		// the order stays unpaid: submitting again leads to it, not to "点一次就够"
		a.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("您有未支付的订单，请先支付或取消该订单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_message)).getText());

		// Marking the first order with state 4 lets the next submission pass the unpaid check, and
		// the paid billing entry lets its balance payment succeed.
		server.store.table("orders").get(0).put("orderstate", "4");
		server.store.table("billing").add(new JSONObject().put("paid", true));
		a = start(order(W103, "W103", "0", false, false, ""), null, null);
		submit(a);
		settle();
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The second row is the order just paid, now in orderstate 2.
		assertEquals("2", server.store.table("orders").get(1).getString("orderstate"));
	}

	@Test
	public void memberPriceIsChosenThroughTheConfirmDialog() throws Exception {
		signIn();
		CgOrderFormConfirmActivity a = start(order(W101 + "," + W102, "W101,W102", "100", true, false, "2"), null, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.member_container).getVisibility());
		a.findViewById(R.id.member_radio).performClick();
		// Declining the confirm dialog leaves the non-member radio checked and the total
		// unchanged.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negative).performClick();
		assertTrue(((RadioButton) a.findViewById(R.id.no_member_radio)).isChecked());
		assertEquals("￥100", text(a, R.id.order_price));
		a.findViewById(R.id.member_radio).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positive).performClick();
		// type "4" slots at their price, the others at realprice
		assertEquals("￥110.00", text(a, R.id.order_price));
		// The member price keeps the same four slot children.
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.seat_container)).getChildCount());
		a.findViewById(R.id.no_member_radio).performClick();
		// Switching back recomputes the total from realprice with two decimals: 50 + 50 = 100.00.
		assertEquals("￥100.00", text(a, R.id.order_price));
		a.findViewById(R.id.member_radio).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positive).performClick();
		submit(a);
		settle();
		JSONObject row = server.store.table("orders").get(0);
		// The stored order carries the member total and usemember "1".
		assertEquals("110.00", row.getString("orderamount"));
		assertEquals("1", row.getString("usemember"));
		// tenths: 10.1 + 20.2 is 30.299999999999997 as a double
		a = start(order(W102.replace("50", "10.1") + "," + W102.replace("50", "20.2"), "W101,W102", "30.3", true, false, "2"), null, null);
		// replace changes every "50" in W102, so realprice and realPriceCopy become 10.1 and 20.2
		// while price stays 60.
		a.findViewById(R.id.no_member_radio).performClick();
		// The total must print as 30.30, so the sum is rounded to two places and not shown as the
		// raw double.
		assertEquals("￥30.30", text(a, R.id.order_price));
	}

	@Test
	public void submitNeedsTheAgreementOneTapAndTheServersConsent() throws Exception {
		signIn();
		CgOrderFormConfirmActivity a = start(order(W101 + "," + W102, "W101,W102", "90", false, false, ""), null, null);
		// With the box unticked, the click only shows the toast and sends nothing.
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请阅读并勾选《免责声明》", ShadowToast.getTextOfLatestToast());
		submit(a);
		a.findViewById(R.id.btn_submit).performClick();
		// A second tap while the first request is still running is refused with a toast.
		assertEquals("点一次就够，手速不用如此快!", ShadowToast.getTextOfLatestToast());
		settle();
		// The server rejects 90 as the amount for these slots, whose total elsewhere in this class
		// is 100.
		assertEquals("订单金额有误", ShadowToast.getTextOfLatestToast());
		// A paid order (state 2) of another user on W102 makes that slot taken, so the next
		// submission is refused.
		server.store.insert("orders", new JSONObject().put("cust_id", "10002").put("workidstr", "W102").put("orderstate", "2"));
		a = start(order(W101 + "," + W102, "W101,W102", "100", false, false, ""), null, null);
		submit(a);
		settle();
		assertEquals("场次已被预订，请重新选择", ShadowToast.getTextOfLatestToast());
		// Only the inserted order remains, so neither refused submission stored an order.
		assertEquals(1, server.store.table("orders").size());
	}

	@Test
	public void shortBalanceIsToldByCardType() {
		// Columns are card type, balance, expected message and expected visibility of
		// member_container (View.VISIBLE is 0, View.GONE is 8). The hours card shows 3.50 as 3.5,
		// and the count card shows 3.7 as 3, a whole count.
		String[][] cases = { { "1", "20", "您的储值卡余额( 剩余:20 )不足支付订单，请尽快充值!", "8" },
				{ "12", "20", "您的储值卡余额( 剩余:20 )不足支付订单，请尽快充值!", "0" },
				{ "6", "3.50", "您的会员卡内剩余小时数( 剩余:3.5 小时)不足支付订单,继续支付将不享受会员折扣!", "8" },
				{ "7", "3.7", "您的会员卡内剩余次数( 剩余:3 次)不足支付订单,继续支付将不享受会员折扣!", "8" } };
		for (String[] c : cases) {
			// inSuffBalance true, together with the card type and balance extras, opens the
			// warning dialog as the screen starts.
			CgOrderFormConfirmActivity a = start(order(W101, "W101", "50", true, true, c[0]), c[0], c[1]);
			assertEquals(c[2], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_message)).getText());
			// the member price is offered only with enough balance, or on a type "12" card
			assertEquals(c[0], Integer.parseInt(c[3]), a.findViewById(R.id.member_container).getVisibility());
		}
	}

	@Test
	public void memberRulesAndDisclaimerOpenTheirPages() {
		// No sign-in is needed, because only local dialogs and page starts are checked.
		CgOrderFormConfirmActivity a = start(order(W101, "W101", "50", true, false, "2"), null, null);
		a.findViewById(R.id.member_rule_view).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", ((TextView) rules.findViewById(R.id.custom_title)).getText());
		// The rules dialog's negative button opens MyCouponActivity and closes the dialog.
		rules.findViewById(R.id.custom_negative).performClick();
		assertEquals(MyCouponActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(rules.isShowing());
		a.findViewById(R.id.disclaimer).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(CompetitionNewsWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("免责声明", web.getStringExtra("title"));
		assertEquals(ApiUrls.DISCLAIMER_URL, web.getStringExtra("url"));
	}

	@Test
	public void calculatorPricesMemberSlotsByCardType() {
		Gson gson = new Gson();
		Type list = new TypeToken<List<Resp8501625>>() {}.getType();
		// The TypeToken gives Gson the generic List type, so the slot JSON parses into Resp8501625
		// objects.
		List<Resp8501625> slots = gson.fromJson("[" + W101 + "," + W102 + "]", list);
		// discount cards ("2", "12"): percent of price on member-discount slots, realprice is rewritten
		QueryMemberRelation card = gson.fromJson("{membercard_type:'2',percent:'80'}", QueryMemberRelation.class);
		// W101 is the member-discount slot: 80 percent of 60 is 48; W102 stays at realprice 50; 48
		// + 50 = 98.00.
		assertEquals("98.00", OrderPriceCalculator.calculateTotalPrice(slots, true, card));
		assertEquals("48.00", slots.get(0).getRealPriceCopy());
		// stored-value, hours and count cards: the original price
		slots = gson.fromJson("[" + W101 + "," + W102 + "]", list);
		card = gson.fromJson("{membercard_type:'6'}", QueryMemberRelation.class);
		// Card type 6 takes W101 at its price of 60 plus W102 at its realprice of 50, so the total
		// is 110.00.
		assertEquals("110.00", OrderPriceCalculator.calculateTotalPrice(slots, true, card));
		// calculateItemRealPrice returns W101's price string as stored, "60", without formatting.
		assertEquals("60", OrderPriceCalculator.calculateItemRealPrice(slots.get(0), true, card));
		// paying by member card ("1"): realPriceCopy becomes the price
		slots = gson.fromJson("[" + W101 + "," + W102 + "]", list);
		card = gson.fromJson("{membercard_type:'1'}", QueryMemberRelation.class);
		// With card type 1 the member total is also 60 + 50 = 110.00. W101's realPriceCopy is
		// rewritten to its price while realprice stays 50.
		assertEquals("110.00", OrderPriceCalculator.calculateMemberTotalPrice(slots, true, card));
		assertEquals("60", slots.get(0).getRealPriceCopy());
		assertEquals("50", slots.get(0).getRealprice());
	}
}
