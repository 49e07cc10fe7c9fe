/*
 * Exercises the account screens under the 我的 tab against the test server: meet-ups page by page,
 * gender choice, the wallet, venue and exam order details, exam reports with image downloads, and
 * a trend's comments. Screens are built directly with the intents the app would send them, and the
 * tests check both what they show and what they start or write to server.store. orderScreen puts a
 * venue order into the store when it is not already seeded and opens a detail screen on it, and
 * signInAs switches the current user to another row of the users table.
 */
package com.evmetix.shsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.activity.health.HealthExaminePayActivity;
import com.evmetix.shsports.activity.sportsclub.SportsPublishyydActivity;
import com.evmetix.shsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.shsports.entities.Resp8301004;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.widget.PullToRefreshView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import api.ApiUrls;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends ServerTest {

	@Test
	public void myMeetupsComePageByPageAndOpenTheirDetail() throws Exception {
		signIn();
		// The controller is kept so that pause and resume can make the screen query again later.
		ActivityController<MyYueyundongActivity> controller = Robolectric.buildActivity(MyYueyundongActivity.class, new Intent()).setup();
		MyYueyundongActivity screen = controller.get();
		settle();
		ListView list = screen.findViewById(R.id.activity_list_lv);
		assertEquals(5, list.getAdapter().getCount());
		PullToRefreshView refresh = screen.findViewById(R.id.pull_to_refresh);
		for (int page = 2; page <= 3; page++) {
			long t = SystemClock.uptimeMillis();
			// An upward drag: DOWN at y 700, MOVEs at 400 and 100, UP at 100 (action 0 for i 0, 1
			// for i 3, 2 otherwise), which asks for the next page.
			int[] ys = { 700, 400, 100, 100 };
			for (int i = 0; i < ys.length; i++) {
				refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? 0 : i == 3 ? 1 : 2, 10, ys[i], 0));
			}
			settle();
			// Page 2 adds one row, for 6 in all, and page 3 adds none, so the count is still 6.
			assertEquals(6, list.getAdapter().getCount());
		}
		// Row 1 is meet-up 602, which the user created, and row 0 is 605, which the user applied
		// to; each opens the detail with its state.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(SportsYYDDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("602 myyyd_create", ((Resp8301004) detail.getSerializableExtra("item")).getId() + " " + detail.getStringExtra("myyyyd_state"));
		list.performItemClick(null, 0, 0);
		detail = shadowOf(screen).getNextStartedActivity();
		assertEquals("605 myyyd_applys", ((Resp8301004) detail.getSerializableExtra("item")).getId() + " " + detail.getStringExtra("myyyyd_state"));
		screen.findViewById(R.id.write_weibo).performClick();
		assertEquals(SportsPublishyydActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// With the table emptied, a resume must show the empty view and hide the list.
		server.store.table("meetups").clear();
		controller.pause().resume();
		settle();
		assertEquals(View.VISIBLE + " " + View.GONE, screen.findViewById(R.id.emptyView).getVisibility() + " " + refresh.getVisibility());
		// An unknown cust_id makes the query fail with the no-such-user toast.
		QSportsApplication.getUserInfo().setCust_id("99999");
		controller.pause().resume();
		settle();
		assertEquals("查询失败,用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void genderSavesTheChosenOneThenGoesToFavouriteSports() throws Exception {
		signIn();
		Activity screen = Robolectric.buildActivity(SetGenderActivity.class, new Intent()).setup().get();
		((RadioButton) screen.findViewById(R.id.rb_femail)).setChecked(true);
		screen.findViewById(R.id.tv_save_home).performClick();
		settle();
		JSONObject user = server.store.find("users", "cust_id", "10001");
		// Choosing female stores gender "2", and the save also sends birthday 19700101.
		assertEquals("2", user.getString("gender"));
		assertEquals("19700101", user.getString("birthday"));
		assertEquals(MyFavSportsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(SetGenderActivity.class, new Intent()).setup().get();
		screen.findViewById(R.id.tv_save_home).performClick();
		settle();
		// A fresh screen saved with no choice stores "1"; user is the same JSONObject read
		// earlier, so this relies on the store changing that row in place.
		assertEquals("1", user.getString("gender"));
		assertEquals(MyFavSportsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen = Robolectric.buildActivity(SetGenderActivity.class, new Intent()).setup().get();
		// Cancel finishes the screen without starting any other.
		screen.findViewById(R.id.tv_cancel).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void walletShowsEachUsersBalanceAndOpensItsRows() throws Exception {
		signIn();
		Activity wallet = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
		settle();
		// The default user's balance is 300, and user 10002's below is 50.
		assertEquals("300", text(wallet, R.id.tv_mywallet_remainder));
		wallet.findViewById(R.id.rl_my_wallet_remainfee).performClick();
		assertEquals(MyRemainfeeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		wallet.findViewById(R.id.rl_my_wallet_bankcard).performClick();
		assertEquals(MyBankcardActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		wallet.findViewById(R.id.rl_my_wallet_coming_soon).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		signInAs("10002");
		wallet = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
		settle();
		assertEquals("50", text(wallet, R.id.tv_mywallet_remainder));
		QSportsApplication.getUserInfo().setCust_id("99999");
		// An unknown cust_id only shows the toast, so the screen itself is not kept.
		Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup();
		settle();
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDetailShowsTheOrderAndItsItemsAndOffersWhatItsStateAllows() throws Exception {
		signInAs("10002");
		Activity paid = orderScreen(MyOrderDetailActivity.class, "81001", true);
		assertEquals("已支付", text(paid, R.id.order_state));
		assertEquals("¥120", text(paid, R.id.order_amount));
		assertEquals("246810", text(paid, R.id.validatecode));
		assertEquals("余额支付", text(paid, R.id.payway));
		assertEquals("2030年01月08日", text(paid, R.id.order_time));
		ViewGroup rows = paid.findViewById(R.id.my_order_detail_container);
		// A single item shows its price alone, and one with a quantity shows "price*count".
		assertEquals("￥60", ((TextView) rows.getChildAt(0).findViewById(R.id.item_text3)).getText().toString());
		assertEquals("￥30*2", ((TextView) rows.getChildAt(1).findViewById(R.id.item_text3)).getText().toString());
		assertEquals("申请退款", text(paid, R.id.bn_action));
		paid.findViewById(R.id.bn_action).performClick();
		// Refunding a paid order opens a dialog with a reason field.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.reason_input) != null);

		// An on-site order, ordercategory 3, hides its code and pay method and only toasts on its
		// action.
		Activity onSite = orderScreen(MyOrderDetailActivity.class, "81002", false);
		assertEquals(View.GONE, onSite.findViewById(R.id.codetip_layout).getVisibility());
		assertEquals(View.GONE, onSite.findViewById(R.id.payway_layout).getVisibility());
		assertEquals(1, ((ViewGroup) onSite.findViewById(R.id.my_order_detail_container)).getChildCount());
		onSite.findViewById(R.id.bn_action).performClick();
		assertEquals("现场订单不支持在线支付", ShadowToast.getTextOfLatestToast());

		Activity unpaid = orderScreen(MyOrderDetailActivity.class, "81003", false);
		unpaid.findViewById(R.id.bn_action).performClick();
		settle();
		// The unpaid order's action must open the pay screen once the work started by the click
		// has finished.
		assertEquals(PayOrderFormActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void examOrderDetailListsThePersonsAndPaysOrRefunds() throws Exception {
		signIn();
		Activity unpaid = orderScreen(MyPEOrderDetailActivity.class, "80004", false);
		ViewGroup rows = unpaid.findViewById(R.id.myorder_detail_container);
		assertEquals(2, rows.getChildCount());
		assertEquals("儿童体质检测", ((TextView) rows.getChildAt(1).findViewById(R.id.item_text2)).getText().toString());
		// The person row shows the exam name and its date and time slot on two lines.
		assertEquals("01月10日\n10:00-11:00", ((TextView) rows.getChildAt(1).findViewById(R.id.item_text3)).getText().toString());
		unpaid.findViewById(R.id.bn_action).performClick();
		Intent pay = shadowOf(unpaid).getNextStartedActivity();
		assertEquals(HealthExaminePayActivity.class.getName(), pay.getComponent().getClassName());
		// Paying an exam order passes its cost, 100.0 for two persons, and the order id to the pay
		// screen.
		assertEquals(100.0, pay.getDoubleExtra("health_examine_cost", 0), 0);
		assertEquals(2, pay.getIntExtra("health_examine_num", 0));
		assertEquals("80004", pay.getStringExtra("order_id"));

		Activity paid = orderScreen(MyPEOrderDetailActivity.class, "80006", true);
		assertEquals("654321", text(paid, R.id.myorder_detail_validatecode));
		assertEquals("微信支付", text(paid, R.id.myorder_detail_payway));
		assertEquals(1, ((ViewGroup) paid.findViewById(R.id.myorder_detail_container)).getChildCount());
		assertEquals("申请退款", text(paid, R.id.bn_action));
	}

	@Test
	public void examReportShowsTheReportAndDownloadsEachImage() throws Exception {
		// A loopback HTTP server on a free port (0) that answers each request with its own path,
		// so every download has some content.
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		files.start();
		// FILE_BASE_URL is static, so relative image paths now resolve to this server; the server
		// is stopped in finally.
		ApiUrls.FILE_BASE_URL = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
		try {
			Intent intent = new Intent().putExtra("isNew", true).putExtra("url", "http://report/1").putExtra("title", "李四的报告")
					.putExtra("urlArray", "pe/a.jpg@1|pe/b.jpg@2");
			Activity report = Robolectric.buildActivity(MyPEResultActivity.class, intent).setup().get();
			WebView web = report.findViewById(R.id.webview);
			assertEquals("http://report/1", shadowOf(web).getLastLoadedUrl());
			assertEquals("李四的报告", text(report, R.id.titleText));
			assertEquals("体质检测报告", text(report, R.id.title_text));
			report.findViewById(R.id.bn_refresh).performClick();
			// The download runs off the main thread, so the test idles the main looper every 20 ms
			// until a toast appears or 10 s pass.
			for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("下载成功，已保存到" + CommonUtils.getSaveDir() + "目录", ShadowToast.getTextOfLatestToast());
			File[] saved = new File(CommonUtils.getSaveDir()).listFiles();
			assertEquals(2, saved.length);

			report = Robolectric.buildActivity(MyPEResultActivity.class, new Intent().putExtra("url", "pe/c.jpg")).setup().get();
			// A relative url is loaded under FILE_BASE_URL.
			assertEquals(ApiUrls.FILE_BASE_URL + "pe/c.jpg", shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl());
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void trendDetailReloadsItsCommentsWhenTheUserInfoChanges() throws Exception {
		signIn();
		MyTrendDetailActivity trend = Robolectric.buildActivity(MyTrendDetailActivity.class, new Intent().putExtra("id", "PO2")).setup().get();
		settle();
		// The trend starts with one comment; after the new comment is inserted, the
		// change_userinfo broadcast must reload the list with the new comment first.
		assertEquals(1, trend.comments.size());
		server.store.insert("comments", new JSONObject().put("objtype", "2").put("objid", "PO2").put("content", "加油")
				.put("comment_time", "20300104080000"));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("change_userinfo"));
		settle();
		assertEquals("加油", trend.comments.get(0).getContent());
		assertEquals(2, trend.comments.size());
	}

	/** 李四's venue orders as the order list gives them (81001 paid, 81002 on-site, 81003 unpaid); a seeded order is taken as it is. */
	private static final String[] ORDERS = {
			"{id:'81001',orderstate:'2',paymethod:'1',orderamount:'120',validatecode:'246810'}",
			"{id:'81002',orderstate:'1',ordercategory:'3'}",
			"{id:'81003',orderstate:'1',tradetype:'7',commprovider:'20001',commprovider_name:'浦东羽毛球馆',delivery_area:'310115001',sports_type:'1',orderamount:'60',tradenumber:'1'}" };

	private Activity orderScreen(Class<? extends Activity> type, String id, boolean showCode) throws Exception {
		// The app's dictionaries are loaded and settled before each detail screen is built.
		CommonUtils.loadDictionaries(RuntimeEnvironment.getApplication());
		settle();
		JSONObject row = server.store.find("orders", "id", id);
		if (row == null) {
			// Only ids from 81001 to 81003 can be built here; any other id that is not in the
			// store throws.
			row = new JSONObject(ORDERS[Integer.parseInt(id) - 81001]).put("cust_id", "10002");
			if (!row.has("paymethod")) {
				// Orders without a pay method get "0" before they are stored.
				row.put("paymethod", "0");
			}
			server.store.insert("orders", row);
		}
		// Gson turns the stored row into the entity the screen expects as its item extra, together
		// with the isShowCode flag.
		Resp8601104 order = new Gson().fromJson(row.toString(), Resp8601104.class);
		Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("item", order).putExtra("isShowCode", showCode)).setup().get();
		settle();
		return screen;
	}

	private void signInAs(String custId) throws Exception {
		// Makes another stored user the current one; a missing cust_id fails with a
		// NullPointerException.
		QSportsApplication.setUser(new Gson().fromJson(server.store.find("users", "cust_id", custId).toString(), User.class));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
