/*
 * Covers the health check flow from the detail screen through sign-up to ordering and payment,
 * against the server's seeded data. signUp builds the extras the sign-up screen starts with, and
 * addPerson plays the input screen's result, so tests add and edit persons without running the
 * form. Tests check totals, the personinfo string stored on the order, the lookup of a testing
 * stadium when none is passed, and the paths for an unknown item, a pending unpaid order and a
 * free order paid from the balance.
 */
package com.evmetix.shsports.activity.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiUrls;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.login.LoginActivity;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.entities.AppointHealthExamPersonInfo;
import com.evmetix.shsports.entities.CurrentCity;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.Resp8701103;
import com.evmetix.shsports.entities.StadiumEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class HealthExamineTest extends ServerTest {

	static final Gson GSON = new Gson();
	/**
	 * Empty mobile with a set phone: the sign-up screen shows the phone.
	 */
	static final String S001 = "{cust_id:'20001',shop_code:'S001',shop_name:'浦东羽毛球馆',shop_address:'浦东新区锦绣路100号',mobile:'',phone:'021-50000001'}";

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from the latest dialog, so it must follow the action that showed it.
	 */
	static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** The extras the detail screen puts for the sign-up screen. */
	static Intent signUp(String stadium) {
		// Two items, H1 at price 0 and H2 at price 30; prices are strings parsed from the JSON.
		ArrayList<Resp8701103> items = GSON.fromJson("[{item_id:'H1',item_name:'身高体重',price:'0'},{item_id:'H2',item_name:'肺活量',price:'30'}]",
				new TypeToken<ArrayList<Resp8701103>>() {}.getType());
		// A null stadium puts a null extra, which makes the sign-up screen look up a stadium
		// itself, as the third test shows.
		return new Intent().putExtra("health_examine_item_list", items).putExtra("cust_id", "20001").putExtra("name", "浦东羽毛球馆")
				.putExtra("stadium", stadium == null ? null : GSON.fromJson(stadium, StadiumEntity.class));
	}

	/** What the input screen returns for request 8000: the person (items "a&b", price) at pos. */
	public static void addPerson(HealthExamineAddPersonActivity a, Intent request, String name, String items, int price, int pos) {
		// Items 'a&b' become the JSON array ['a','b'] by replacing each '&' with "','"; for
		// example 'H1&H2' gives ['H1','H2'].
		AppointHealthExamPersonInfo person = GSON.fromJson("{name:'" + name + "',phone:'13811112222',gender:'1',birthday:'19900101',totalPrice:"
				+ price + ",appointItemIdStr:['" + items.replace("&", "','") + "']}", AppointHealthExamPersonInfo.class);
		// Checks that the last request was started with code 8000 and takes it off the queue.
		assertEquals(8000, shadowOf(a).getNextStartedActivityForResult().requestCode);
		// pos -1 adds a new person; an existing row's pos replaces that person, as the edit below
		// shows.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("health_examine_person_info", person).putExtra("pos", pos));
	}

	@Test
	public void detailShowsTheItemsAndThePageThenLeadsToSignUp() throws Exception {
		// Starts signed out so that applyButton first leads to LoginActivity.
		QSportsApplication.isLogin = false;
		Intent intent = new Intent().putExtra("cust_id", "20001").putExtra("name", "浦东羽毛球馆").putExtra("stadium", GSON.fromJson(S001, StadiumEntity.class));
		HealthExamineDetailActivity a = Robolectric.buildActivity(HealthExamineDetailActivity.class, intent).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.itemList);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("肺活量", ((TextView) row.findViewById(R.id.exam_item_name)).getText());
		assertEquals("30.00元", ((TextView) row.findViewById(R.id.exam_item_price)).getText());

		WebView web = (WebView) a.findViewById(R.id.webView);
		ShadowWebView page = shadowOf(web);
		assertEquals(ApiUrls.HEALTH_EXAM_DETAIL_URL, page.getLastLoadedUrl());
		// true means the client handles the URL itself by loading it into the same WebView, as the
		// next assert shows.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://pay.appserver.example/a.html"));
		assertEquals("http://pay.appserver.example/a.html", page.getLastLoadedUrl());
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.progressBar);
		// Progress below 100 is shown on the bar; at 100 the bar is hidden.
		page.getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(60, bar.getProgress());
		page.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// Each click on toggleLayout flips detailText between gone and visible.
		a.findViewById(R.id.toggleLayout).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.detailText).getVisibility());
		a.findViewById(R.id.toggleLayout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.detailText).getVisibility());

		a.findViewById(R.id.applyButton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		signIn();
		a.findViewById(R.id.applyButton).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HealthExamineAddPersonActivity.class.getName(), next.getComponent().getClassName());
		// All 3 loaded items are handed on to the sign-up screen.
		assertEquals(3, ((ArrayList<?>) next.getSerializableExtra("health_examine_item_list")).size());
		assertEquals("20001", next.getStringExtra("cust_id"));
		assertEquals("浦东羽毛球馆", ((StadiumEntity) next.getSerializableExtra("stadium")).getShop_name());
	}

	@Test
	public void signUpAddsEditsAndSubmitsPersons() throws Exception {
		signIn();
		server.store.table("orders").clear(); // the seeded unpaid fitness-test order would be the user's
		HealthExamineAddPersonActivity a = Robolectric.buildActivity(HealthExamineAddPersonActivity.class, signUp(S001)).setup().get();
		assertEquals("浦东羽毛球馆", text(a, R.id.shopNameView));
		assertEquals("021-50000001", text(a, R.id.phoneView));
		// Submitting with no person only shows a toast and starts nothing.
		a.findViewById(R.id.submitButton).performClick();
		assertEquals("请添加预约人员！", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.addPersonLabel).performClick();
		Intent input = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals(HealthExamineInputInfoActivity.class.getName(), input.getComponent().getClassName());
		assertEquals(2, ((ArrayList<?>) input.getSerializableExtra("health_examine_item_list")).size());
		// First person: H1 at 0 plus H2 at 30, a price of 30; the second adds 30, giving 60.00元.
		addPerson(a, input, "张三", "H1&H2", 30, -1);
		a.findViewById(R.id.addPersonButton).performClick();
		addPerson(a, input, "李四", "H2", 30, -1);
		assertEquals("60.00元", text(a, R.id.totalPriceView));
		// a tap on a row edits that person
		ListView list = (ListView) a.findViewById(R.id.personList);
		// Row 1 is 李四; the input screen receives that person and its pos.
		list.performItemClick(list, 1, 1);
		input = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals("李四", ((AppointHealthExamPersonInfo) input.getSerializableExtra("health_examine_person_info")).getName());
		// 李四 now has only H1 at price 0, so the total drops from 60 to 30 while the count stays 2.
		addPerson(a, input, "李四", "H1", 0, input.getIntExtra("pos", -1));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("30.00元", text(a, R.id.totalPriceView));

		a.findViewById(R.id.submitButton).performClick();
		settle();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(HealthExaminePayActivity.class.getName(), pay.getComponent().getClassName());
		// health_examine_cost is a serializable Double, so it is compared with 30.0.
		assertEquals(30.0, pay.getSerializableExtra("health_examine_cost"));
		assertEquals(2, pay.getIntExtra("health_examine_num", 0));
		assertEquals("浦东羽毛球馆", pay.getStringExtra("title"));
		JSONObject order = server.store.find("orders", "order_id", pay.getStringExtra("order_id"));
		// Persons are joined by '#', each as items joined by '&' followed by name, phone, gender
		// and birthday joined by '|'.
		assertEquals("H1&H2|张三|13811112222|1|19900101#H1|李四|13811112222|1|19900101", order.getString("personinfo"));
		assertEquals("30.00", order.getString("orderamount"));

		// The order just made is still unpaid, so a second submit shows the unpaid-order dialog
		// instead of ordering again.
		a.findViewById(R.id.submitButton).performClick();
		settle();
		assertEquals("您有未支付的订单，请先支付或取消该订单", dialogText(R.id.custom_message));
		// iv_right on that dialog opens MyOrderActivity.
		a.findViewById(R.id.iv_right).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAStadiumTheNearestTestingOneIsLoaded() throws Exception {
		signIn();
		CurrentCity city = new CurrentCity();
		city.setCityLatitude("31.23");
		city.setCityLongitude("121.47");
		// Coordinates and region 310000 are set before the screen starts, for the lookup made when
		// no stadium is passed.
		QSportsApplication.getInstance().setCurrentCity(city);
		QSportsApplication.getInstance().setRegion(GSON.fromJson("{region_code:'310000'}", Resp6002003.class));
		HealthExamineAddPersonActivity a = Robolectric.buildActivity(HealthExamineAddPersonActivity.class, signUp(null)).setup().get();
		settle();
		assertEquals("静安游泳健身馆", text(a, R.id.shopNameView));
		assertEquals("13900000003", text(a, R.id.phoneView));
		// A stadium with neither mobile nor phone shows the 114 tip in phoneView.
		a = Robolectric.buildActivity(HealthExamineAddPersonActivity.class, signUp("{cust_id:'20009',shop_name:'无电话'}")).setup().get();
		assertEquals("您可以拨打114查询!", text(a, R.id.phoneView));

		// none in the city: the tip, again on adding a person
		QSportsApplication.getInstance().setRegion(GSON.fromJson("{region_code:'110000'}", Resp6002003.class));
		// Region 110000 yields no testing stadium, so after settle() a dialog shows the exit_alert
		// text.
		a = Robolectric.buildActivity(HealthExamineAddPersonActivity.class, signUp(null)).setup().get();
		settle();
		assertEquals(a.getString(R.string.exit_alert), dialogText(R.id.custom_message));
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.custom_positive).performClick();
		// custom_positive only closes the tip; adding a person shows it again and starts no input
		// screen.
		assertFalse(tip.isShowing());
		a.findViewById(R.id.addPersonButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void refusedOrderAndFreeOrderPaidFromTheBalance() throws Exception {
		signIn(); // no assets code yet: the first free order loads it (AssetCallback), the second uses it
		server.store.table("orders").clear();
		HealthExamineAddPersonActivity a = Robolectric.buildActivity(HealthExamineAddPersonActivity.class, signUp(S001)).setup().get();
		a.findViewById(R.id.addPersonButton).performClick();
		// H4 is not among the signUp items, and the submit is refused with a toast.
		addPerson(a, shadowOf(a).peekNextStartedActivityForResult().intent, "张三", "H4", 25, -1);
		a.findViewById(R.id.submitButton).performClick();
		settle();
		assertEquals("体检项目不存在", ShadowToast.getTextOfLatestToast());

		// Runs the free order twice: with no billing row the payment fails and the screen stays
		// open; with a paid row it succeeds and the screen finishes.
		for (boolean paid : new boolean[] { false, true }) {
			server.store.table("orders").clear();
			if (paid) {
				server.store.table("billing").add(new JSONObject().put("paid", true));
			}
			a = Robolectric.buildActivity(HealthExamineAddPersonActivity.class, signUp(S001)).setup().get();
			a.findViewById(R.id.addPersonButton).performClick();
			addPerson(a, shadowOf(a).peekNextStartedActivityForResult().intent, "张三", "H1", 0, -1);
			a.findViewById(R.id.submitButton).performClick();
			settle();
			assertEquals(paid ? "支付成功!" : "支付失败-支付未完成，订单未付款", ShadowToast.getTextOfLatestToast());
			assertEquals(paid, a.isFinishing());
			assertEquals("RMB10001", QSportsApplication.getUserInfo().getRMBAssets().getAssets_code());
		}
		// After the paid run the screen has opened MyOrderActivity, and the single stored order
		// has orderstate 2.
		assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", server.store.table("orders").get(0).getString("orderstate"));
	}
}
