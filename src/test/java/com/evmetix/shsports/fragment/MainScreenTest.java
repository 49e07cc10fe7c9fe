/*
 * Checks the launcher activity's tabs: each tab's list or map holds the rows from the server's
 * store, and each tab reloads when the broadcast its sender uses arrives. Before every test,
 * startMain signs in, marks external storage as mounted and builds MainActivity from the package's
 * launch intent. tab(index) clicks a button on the main_tabs bar and returns the fragment behind
 * it, and send(intent) broadcasts through the application. Each test reads a tab, then changes the
 * store or QSportsApplication's static flags and sends a broadcast, and asserts on the fragment's
 * fields after settle() has run.
 */
package com.evmetix.shsports.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.Marker;
import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyNoticeActivity;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp6002003;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's tabs, filled from the stand-in, and their refresh receivers getting the broadcasts
 * as their senders send them.
 */
public class MainScreenTest extends ServerTest {

	Application app;
	MainActivity main;

	@Before
	public void startMain() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The tests change these static flags, so each test resets them here to start from the
		// same state. The venue test turns cityChangeEnabled off and back on.
		QSportsApplication.located = false;
		QSportsApplication.cityChangeEnabled = true;
		signIn();
		// the device's storage, where the home config's sport types are cached
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The package's launch intent starts MainActivity as the launcher would.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs the lifecycle through resume, so the tabs bar exists before tab() is
		// called.
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		settle();
	}

	/**
	 * The unchecked cast lets callers assign the result straight to a fragment type. A wrong index
	 * fails with ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	<T> T tab(int index) throws Exception {
		((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
		settle();
		// Fragments are tagged by position: index 6 gives "tab6", the my page.
		return (T) main.getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	void send(Intent intent) throws Exception {
		app.sendBroadcast(intent);
		settle();
	}

	/**
	 * Keeps the markers' order, so the result compares directly with the list's names.
	 */
	static List<String> titles(List<Marker> markers) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : markers) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	@Test
	public void venuesOfTheCityFilteredByTypeAndReloadedOnCityChange() throws Exception {
		ChangGuanFragmentNew venues = tab(0);
		assertEquals("[静安游泳健身馆, 徐汇篮球中心, 浦东羽毛球馆, 长宁网球中心, 闵行羽毛球馆]", venues.list.names.toString());
		// The map shows one marker per list row, in the same order.
		assertEquals(venues.list.names, titles(venues.markers));
		// Grid position 0 is the first sport type; only the two 羽毛球 venues remain.
		venues.typeGrid.performItemClick(null, 0, 0);
		settle();
		assertEquals("[浦东羽毛球馆, 闵行羽毛球馆]", venues.list.names.toString());

		// as CityConfirmClickListener switches the region in force
		QSportsApplication.getInstance().setRegion(new Gson().fromJson(
				"{region_code:'320100',regionname:'南京市',latitude:'32.060255',longitude:'118.796877'}", Resp6002003.class));
		// while the venue map ignores city changes, nothing happens
		QSportsApplication.cityChangeEnabled = false;
		send(new Intent("qsport_city_change"));
		// With cityChangeEnabled false, the broadcast leaves the markers as they were.
		assertEquals("[浦东羽毛球馆, 闵行羽毛球馆]", titles(venues.markers).toString());
		QSportsApplication.cityChangeEnabled = true;
		// Once re-enabled, the same broadcast reloads for 南京: one venue, the type filter reset to
		// "", and a grid of 8 entries for the new region.
		send(new Intent("qsport_city_change"));
		assertEquals("[南京奥体羽毛球馆]", titles(venues.markers).toString());
		assertEquals("", venues.sportsType);
		assertEquals(8, venues.typeGrid.getCount());
		venues.typeGrid.performItemClick(null, 1, 1); // 足球
		settle();
		// No 足球 venue exists in 南京, so the list stays empty.
		assertEquals("[]", venues.list.names.toString());
		venues.typeGrid.performItemClick(null, 7, 7); // 全部
		settle();
		assertEquals("[南京奥体羽毛球馆]", venues.list.names.toString());
		// The city change also reloads the region list, whose first district is 建邺区.
		assertEquals("建邺区", QSportsApplication.getInstance().getRegionList().get(0).getRegionname());
		// The city change did not start locating: the location fields stay unset.
		assertFalse(venues.firstLocation);
		assertNull(venues.locationMarker);
		assertNull(venues.locationClient);
	}

	@Test
	public void meetupsShowTheCreatedTabAfterPublishing() throws Exception {
		SportsFragmentNew sports = tab(1);
		assertEquals("[游泳打卡, 夜跑五公里, 篮球半场, 周末羽毛球, 网球双打, 足球友谊赛]", sports.list.names.toString());
		// The new meetup belongs to the signed-in user 10001.
		server.store.insert("meetups", new JSONObject().put("title", "新发起的夜跑").put("cust_id", "10001")
				.put("start_datetime", "203002011900"));
		send(new Intent("UPDATE_SPORTS_FRAGMENT"));
		// After publishing, the fragment switches to tab index 1. Its list starts with the new
		// meetup and drops 游泳打卡 and 篮球半场.
		assertEquals(1, sports.tabIndex);
		assertEquals("[新发起的夜跑, 夜跑五公里, 周末羽毛球, 网球双打, 足球友谊赛]", sports.list.names.toString());
		QSportsApplication.isLogin = false;
		// Signed out, tab 0 shows no rows, and its empty view carries the sign-in prompt.
		sports.tabs[0].performClick();
		assertEquals("[]", sports.list.names.toString());
		assertEquals("登录后查看约运动", sports.list.emptyView.getText().toString());
	}

	@Test
	public void clubsReloadAfterAClubIsCreatedOrChangedOnceLocated() throws Exception {
		SportsClubFragment clubs = tab(2);
		assertEquals("[浦东羽毛球队, 徐汇篮球队]", clubs.list.names.toString());
		server.store.insert("clubs", new JSONObject().put("corp_name", "静安游泳队").put("region_code", "310000"));
		// Moving pageNumber off 1 lets the test see that the reload restarts from page 1.
		clubs.pageNumber = 2;
		// as SportsCreClubActivity sends it
		send(new Intent("UPDATE_SPORTS_CLUB"));
		assertEquals(1, clubs.pageNumber);
		assertEquals("[浦东羽毛球队, 徐汇篮球队, 静安游泳队]", clubs.list.names.toString());
		// The row is renamed in place in the store; update_sportsclub re-fetches it, so row 2
		// shows the new name.
		server.store.find("clubs", "corp_name", "静安游泳队").put("corp_name", "静安游泳俱乐部");
		send(new Intent("update_sportsclub"));
		assertEquals("静安游泳俱乐部", clubs.list.names.get(2));
		// with no location yet the broadcast is ignored
		QSportsApplication.getInstance().setRegion(null);
		server.store.find("clubs", "corp_name", "静安游泳俱乐部").put("corp_name", "静安队");
		send(new Intent("update_sportsclub"));
		assertEquals("静安游泳俱乐部", clubs.list.names.get(2));
	}

	@Test
	public void competitionsReloadBothListsFromPageOne() throws Exception {
		CompetitionFragment competition = tab(3);
		assertEquals("[全民健身月, 春季跑步节, 秦淮龙舟赛]", competition.matchList.names.toString());
		assertEquals("[全民健身月, 春季跑步节, 秦淮龙舟赛]", competition.eventList.names.toString());
		// Eight more activities that pass the list's conditions (status 1, audit 2, delflag 1,
		// region 310000) make 3 + 8 = 11 in all.
		for (int i = 1; i <= 8; i++) {
			server.store.insert("activities", new JSONObject().put("title", "赛" + i).put("activity_status", "1")
					.put("audit_flag", "2").put("delflag", "1").put("region_code", "310000"));
		}
		send(new Intent("qsport_city_change"));
		// The first page holds 10 of the 11 entries, so the more row is shown.
		assertEquals(10, competition.matchList.names.size());
		assertEquals(View.VISIBLE, competition.eventList.moreView.getVisibility());
		// Page 2 appends the eleventh entry, 赛8, at index 10.
		competition.eventList.moreView.performClick();
		settle();
		assertEquals(2, competition.eventPage);
		assertEquals("赛8", competition.eventList.names.get(10));
		// A second city change sets eventPage back to 1 and trims both lists to the first 10.
		send(new Intent("qsport_city_change"));
		assertEquals(1, competition.eventPage);
		assertEquals(10, competition.eventList.names.size());
		assertEquals(10, competition.matchList.names.size());
	}

	@Test
	public void trendsRestartFromPageOneOnCityChange() throws Exception {
		SportsTrendFragment trends = tab(4);
		assertEquals("[周末约羽毛球, 夜跑约伴]", trends.list.names.toString());
		server.store.insert("posts", new JSONObject().put("title", "新动态").put("region_code", "310000"));
		// As with clubs, the reload must set the page back to 1.
		trends.pageNumber = 3;
		send(new Intent("qsport_city_change"));
		assertEquals(1, trends.pageNumber);
		assertEquals("[周末约羽毛球, 夜跑约伴, 新动态]", trends.list.names.toString());
	}

	@Test
	public void myPageFollowsProfileEditsAndSignOut() throws Exception {
		MyFragmentNew my = tab(6);
		assertEquals("张三", my.nameView.getText().toString());
		assertEquals("积分 120", my.pointsView.getText().toString());
		// The points change only in the store. After the broadcast, the 150 shown proves the page
		// re-read the server, while the name and signature come from the extras.
		server.store.find("users", "cust_id", "10001").put("totalpoints", 150);
		// as MyEditUserActivity sends it
		send(new Intent("change_userinfo").putExtra("name", "张三丰").putExtra("signature", "天天运动")
				.putExtra("photokey", "head/1.jpg").putExtra("EDITUSER", true));
		assertEquals("张三丰", my.nameView.getText().toString());
		assertEquals("天天运动", my.signatureView.getText().toString());
		assertEquals("head/1.jpg", QSportsApplication.getUserInfo().getPhotokey());
		assertEquals("积分 150", my.pointsView.getText().toString());
		// as SportsYYDDetailActivity sends it; a refusal shows the server's message
		QSportsApplication.getUserInfo().setCust_id("99999");
		// With a cust_id the server does not know, the refresh shows the server's message as a
		// toast and leaves the name unchanged.
		send(new Intent("change_userinfo"));
		assertEquals("用户不存在，请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("张三丰", my.nameView.getText().toString());
		// as SetChangePwdActivity signs out
		QSportsApplication.isLogin = false;
		send(new Intent("quitLogin"));
		// Signed out, the name field shows the sign-in label and the points are blank. Clicking
		// the name opens LoginActivity.
		assertEquals("登录/注册", my.nameView.getText().toString());
		assertEquals("", my.pointsView.getText().toString());
		my.nameView.performClick();
		assertEquals("LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getShortClassName()
				.replaceAll(".*\\.", ""));
	}

	@Test
	public void pushRegistrationReachesTheServerAndPushedGiftsAreShown() throws Exception {
		// the SDK's registration id, sent on by MainActivity with PUSH_REGISTER while signed in
		send(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-42"));
		// While signed in, the registration id is stored against cust_id 10001.
		assertEquals("reg-42", server.store.find("push_devices", "cust_id", "10001").optString("push_android_deviceid"));
		QSportsApplication.isLogin = false;
		send(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-43"));
		// Signed out, the second id is not sent on, so reg-42 remains.
		assertEquals("reg-42", server.store.find("push_devices", "cust_id", "10001").optString("push_android_deviceid"));

		// the notices that JPushReceiver broadcasts: shown once, their flags cleared
		String[][] cases = { { "show_red_packets_action", "动擎给您发了一个红包！" }, { "show_coupon_action", "您收到一张优惠券！" },
				{ "show_regist_gift_packs_action", "您收到一个超级大礼包!" } };
		// All three flags are set so each notice is shown. Showing a notice clears its flag, which
		// the check below confirms.
		QSportsApplication.redPacketFlag = QSportsApplication.couponFlag = QSportsApplication.giftPackFlag = true;
		for (String[] c : cases) {
			send(new Intent(c[0]));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(c[1], ((TextView) dialog.findViewById(R.id.custom_message)).getText().toString());
		}
		assertFalse(QSportsApplication.redPacketFlag || QSportsApplication.couponFlag || QSportsApplication.giftPackFlag);
		// The positive button on the last dialog closes it and opens the notice list.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positive).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(MyNoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
