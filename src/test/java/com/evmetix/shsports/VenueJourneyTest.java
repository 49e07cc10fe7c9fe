/*
 * Drives the app end to end under Robolectric. launch removes user 10001's orders, signs in and
 * starts MainActivity from the launch intent. venue opens a named venue from the first tab, and
 * next turns each recorded start into a built activity. One test books a slot, leaves it unpaid
 * and finds it in My Orders; the other signs two people up for a fitness test and reads the order
 * detail rows. Every step that sends requests is followed by settle, so replies have arrived
 * before a screen is read.
 */
package com.evmetix.shsports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.activity.changguan.CgOrderFormConfirmActivity;
import com.evmetix.shsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.shsports.activity.changguan.ChangGuanOrderBadmintonActivity;
import com.evmetix.shsports.activity.health.HealthExamineAddPersonActivity;
import com.evmetix.shsports.activity.health.HealthExamineDetailActivity;
import com.evmetix.shsports.activity.health.HealthExamineTest;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.activity.my.MyOrderDetailActivity;
import com.evmetix.shsports.activity.my.MyPEOrderDetailActivity;
import com.evmetix.shsports.entities.StadiumEntity;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new user's venue jobs from the launcher: a venue row, its slots or its fitness test, the order left unpaid, then My Orders. */
public class VenueJourneyTest extends ServerTest {

	/** Builds the screen that from started last, from its Intent, after checking it is the one. */
	<T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		// getNextStartedActivity removes the recorded start, so each recorded screen is returned
		// once. If nothing was started the intent is null and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Robolectric only records starts, so the screen is built from the same Intent to give it
		// the extras the previous screen put in.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Settling lets the requests the new screen sends during setup come back before it is
		// used.
		settle();
		return activity;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Signed in as 10001 with no orders, started as the launcher starts the app. */
	MainActivity launch() throws Exception {
		// Orders of 10001 already in the table would add rows to My Orders and change which order
		// find returns, so they are removed before signing in.
		server.store.table("orders").removeIf(o -> "10001".equals(o.optString("cust_id")));
		// The static located flag is cleared before launch so start-up begins from the same value
		// in each test.
		QSportsApplication.located = false;
		signIn();
		Application app = RuntimeEnvironment.getApplication();
		// The activity is built from the package's launch intent, the same one the launcher uses.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		settle();
		return main;
	}

	/** The venue tab's row of the venue, tapped: its detail. */
	ChangGuanDetailActivity venue(MainActivity main, String name) throws Exception {
		((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(0).performClick();
		settle();
		ListView venues = main.findViewById(R.id.list);
		int row = 0;
		// Rows are matched on shop_name. A name that is never in the list is never matched, so the
		// loop keeps reading past the last row.
		while (!name.equals(((StadiumEntity) venues.getAdapter().getItem(row)).getShop_name())) {
			row++;
		}
		// performItemClick with a null view still fires the list's item-click listener for that
		// position and id.
		venues.performItemClick(null, row, row);
		ChangGuanDetailActivity detail = next(main, ChangGuanDetailActivity.class);
		assertEquals(name, text(detail, R.id.cg_detail_name));
		return detail;
	}

	/** 我的 → 我的订单: the order list. */
	MyOrderActivity myOrders(MainActivity main) throws Exception {
		((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(6).performClick();
		// Settling lets the tab's content load before my_order is clicked.
		settle();
		main.findViewById(R.id.my_order).performClick();
		return next(main, MyOrderActivity.class);
	}

	@Test
	public void aVenueRowIsBookedLeftUnpaidAndOpensFromMyOrders() throws Exception {
		MainActivity main = launch();
		ChangGuanDetailActivity detail = venue(main, "静安游泳健身馆");

		detail.findViewById(R.id.cg_detail_order).performClick();
		ChangGuanOrderBadmintonActivity booking = next(detail, ChangGuanOrderBadmintonActivity.class);
		ListView slots = booking.findViewById(R.id.order_slots);
		// This venue has exactly one bookable slot in the backend data, so row 0 is that slot.
		assertEquals(1, slots.getAdapter().getCount());
		slots.performItemClick(null, 0, 0);
		booking.findViewById(R.id.order_next).performClick();
		settle();
		CgOrderFormConfirmActivity confirm = next(booking, CgOrderFormConfirmActivity.class);
		((CheckBox) confirm.findViewById(R.id.checkbox)).setChecked(true);
		// The agreement box was ticked just before this; without it the click only shows the
		// disclaimer toast.
		confirm.findViewById(R.id.btn_submit).performClick();
		settle();
		PayOrderFormActivity pay = next(confirm, PayOrderFormActivity.class);
		// Finding the order by cust_id alone works because launch removed this user's other
		// orders.
		JSONObject order = server.store.find("orders", "cust_id", "10001");
		// The slot ids, the displayed order number and the displayed amount are joined with |, so
		// one assertion reports all three.
		assertEquals("W202|订单编号：" + order.get("order_number") + "|￥40.00", order.get("workidstr") + "|"
				+ text(pay, R.id.pay_order_number) + "|" + text(pay, R.id.pay_order_amount));
		pay.findViewById(R.id.pay_order_submit).performClick();
		settle();
		// The payment does not complete, and the stored order keeps orderstate 1.
		assertEquals("支付未完成，订单未付款|1", ShadowToast.getTextOfLatestToast() + "|" + order.get("orderstate"));

		MyOrderActivity orders = myOrders(main);
		ListView list = orders.findViewById(R.id.order_list);
		// Exactly one order is listed: the one just created.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		MyOrderDetailActivity shown = next(orders, MyOrderDetailActivity.class);
		// The pay screen shows the amount with a full-width ￥ and the order detail uses ¥, so the
		// two expected strings differ in that character.
		assertEquals(order.get("order_number") + "|¥40.00|静安游泳健身馆|支付|18:00-19:00 泳道3", text(shown, R.id.order_number) + "|"
				+ text(shown, R.id.order_amount) + "|" + text(shown, R.id.commprovidername) + "|" + text(shown, R.id.bn_action)
				+ "|" + text(shown, R.id.item_text1) + " " + text(shown, R.id.item_text2));
	}

	@Test
	public void aFitnessTestSignedUpForTwoListsBothInItsOrderDetail() throws Exception {
		MainActivity main = launch();
		ChangGuanDetailActivity detail = venue(main, "浦东羽毛球馆");
		detail.findViewById(R.id.cg_detail_health).performClick();
		HealthExamineDetailActivity exam = next(detail, HealthExamineDetailActivity.class);
		exam.findViewById(R.id.applyButton).performClick();
		HealthExamineAddPersonActivity signUp = next(exam, HealthExamineAddPersonActivity.class);
		signUp.findViewById(R.id.addPersonLabel).performClick();
		// peekNextStartedActivityForResult returns the Intent the add-person screen was started
		// with without removing it, so the same Intent is used for both people.
		Intent input = shadowOf(signUp).peekNextStartedActivityForResult().intent;
		HealthExamineTest.addPerson(signUp, input, "张三", "H1&H2", 30, -1);
		signUp.findViewById(R.id.addPersonButton).performClick();
		HealthExamineTest.addPerson(signUp, input, "李四", "H2", 30, -1);
		signUp.findViewById(R.id.submitButton).performClick();
		// Settling lets the sign-up request finish, so the order exists before My Orders is
		// opened.
		settle();

		MyOrderActivity orders = myOrders(main);
		((ListView) orders.findViewById(R.id.order_list)).performItemClick(null, 0, 0);
		MyPEOrderDetailActivity shown = next(orders, MyPEOrderDetailActivity.class);
		ViewGroup rows = shown.findViewById(R.id.myorder_detail_container);
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			lines.append(((TextView) rows.getChildAt(i).findViewById(R.id.item_text1)).getText()).append(" ")
					.append(((TextView) rows.getChildAt(i).findViewById(R.id.item_text2)).getText()).append(";");
		}
		// 张三's two items give two rows and 李四's one item gives one row, in sign-up order.
		assertEquals("张三 身高体重;张三 肺活量;李四 肺活量;", lines.toString());
	}
}
