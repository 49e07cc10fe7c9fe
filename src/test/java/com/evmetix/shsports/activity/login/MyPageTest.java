/*
 * Drives the launcher's 我的 tab end to end under Robolectric against the server inherited from
 * ServerTest. openMyTab builds MainActivity from the launch intent and opens the tab, and next()
 * turns the intent the app started last into a real activity, so a test can walk from screen to
 * screen the way a user would. Each test checks the screen (labels, toasts, whether it finishes)
 * and also the rows in server.store afterwards. The @Before step resets static state that would
 * otherwise carry over from one test to the next.
 */
package com.evmetix.shsports.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocationClient;
import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.city.CityChoose;
import com.evmetix.shsports.activity.my.MyFavSportsActivity;
import com.evmetix.shsports.activity.my.MyNoticeActivity;
import com.evmetix.shsports.activity.my.MyRemainfeeActivity;
import com.evmetix.shsports.activity.my.MyWalletActivity;
import com.evmetix.shsports.activity.my.SetGenderActivity;
import com.evmetix.shsports.activity.settings.SetAboutQsportsActivity;
import com.evmetix.shsports.activity.settings.SetChangePwdActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import storage.UserStore;

/** The 我的 tab of the launcher: signing in, its entries and the screens they open. */
public class MyPageTest extends ServerTest {

	/**
	 * Set in launch(); main and name are only set by openMyTab(), so a test must call that before
	 * it uses them.
	 */
	Application app;
	ActivityController<MainActivity> main;
	TextView name;

	@Before
	public void launch() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Static flag, so it is cleared before each test and every test starts without a located
		// city.
		QSportsApplication.located = false;
		// Tests put the account a platform login should report into this static map, so it is
		// cleared so that one test's QQ account cannot leak into the next.
		ShareSDK.accounts.clear();
	}

	void openMyTab() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		settle();
		((LinearLayout) main.get().findViewById(R.id.main_tabs)).getChildAt(6).performClick();
		settle();
		// The same TextView is read again after later pause/resume cycles, so assertions see its
		// text as the tab refreshes it.
		name = main.get().findViewById(R.id.my_name);
	}

	/** Starts the screen that was started last, as Android does, after checking it is the one. */
	<T extends Activity> T next(Class<T> screen) throws Exception {
		// Robolectric removes the intent from its queue of started activities, so each call
		// returns the next one and a click that started nothing leaves intent null and fails here.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent itself, so the extras the app put on it
		// reach the new screen.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	@Test
	public void signInThroughGenderAndSportsShowsTheUser() throws Exception {
		openMyTab();
		assertEquals("登录/注册", name.getText().toString());
		name.performClick();
		LoginActivity login = next(LoginActivity.class);
		// An account that the server has no user for: the login is expected to show the
		// not-registered toast and stay open.
		ShareSDK.accounts.put("QQ", "qq_nobody");
		login.findViewById(R.id.login_qq).performClick();
		settle();
		assertEquals("该账号尚未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		ShareSDK.accounts.put("QQ", "qq_6D5C4B"); // the stand-in's 赵六 has no gender yet
		login.findViewById(R.id.login_qq).performClick();
		settle();
		// A known account finishes the login, saves the user locally with cust_id 10004 and writes
		// the user name into the qsport_shareference preferences.
		assertTrue(login.isFinishing());
		assertEquals("10004", new UserStore(app).load().getCust_id());
		assertEquals("赵六", app.getSharedPreferences("qsport_shareference", 0).getString("username", null));
		SetGenderActivity gender = next(SetGenderActivity.class);
		((RadioGroup) gender.findViewById(R.id.rg_set_gender)).check(R.id.rb_femail);
		gender.findViewById(R.id.tv_save_home).performClick();
		MyFavSportsActivity sports = next(MyFavSportsActivity.class);
		GridView grid = sports.findViewById(R.id.fav_sports_grid);
		// getView builds a fresh cell for each position, and the click goes through the listener
		// the adapter put on it.
		grid.getAdapter().getView(1, null, grid).performClick(); // 篮球
		grid.getAdapter().getView(2, null, grid).performClick(); // 足球
		sports.findViewById(R.id.fav_sports_save).performClick();
		settle();
		assertTrue(sports.isFinishing());
		// Expected "2 2,3": gender "2" from the rb_femail choice, and sports "2,3" from the picks
		// at grid positions 1 and 2, joined by a comma.
		assertEquals("2 2,3", server.store.find("users", "cust_id", "10004").get("gender") + " "
				+ server.store.find("user_sports", "cust_id", "10004").get("sports"));

		// Pausing and resuming MainActivity makes the tab read the signed-in user again, so the
		// label changes from 登录/注册 to the user's name.
		main.pause().resume();
		assertEquals("赵六", name.getText().toString());
	}

	@Test
	public void eachEntryOpensItsScreenAndAChangedPasswordSignsOut() throws Exception {
		openMyTab();
		main.get().findViewById(R.id.my_wallet).performClick();
		// While signed out, the wallet entry opens the login instead, but the about entry opens
		// its own screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		main.get().findViewById(R.id.my_about).performClick();
		next(SetAboutQsportsActivity.class);

		signIn();
		// Every entry, in the order of the expected names below; each click queues one started
		// intent.
		int[] entries = { R.id.my_edit_user, R.id.my_wallet, R.id.my_yueyundong, R.id.my_order, R.id.my_cards,
				R.id.my_notice, R.id.my_change_pwd, R.id.my_feedback, R.id.my_invite_code, R.id.my_invite_friends,
				R.id.my_push_set, R.id.my_about };
		String screens = "";
		for (int entry : entries) {
			main.get().findViewById(entry).performClick();
			// The regex drops everything up to the last dot, so ".activity.my.MyWalletActivity"
			// becomes "MyWalletActivity".
			screens += shadowOf(app).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "") + " ";
		}
		assertEquals("MyEditUserActivity MyWalletActivity MyYueyundongActivity MyOrderActivity MemberCardActivity "
				+ "MyNoticeActivity SetChangePwdActivity SetFeedbackActivity SetInviteCodeActivity "
				+ "SetInviteFriendsActivity SetPushSetActivity SetAboutQsportsActivity ", screens);

		main.get().findViewById(R.id.my_change_pwd).performClick();
		// The password screen is started for a result, so its intent is taken from the activity's
		// own result queue and not the application's.
		Intent changePwd = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		assertEquals(SetChangePwdActivity.class.getName(), changePwd.getComponent().getClassName());
		QSportsApplication.isLogin = false; // as the screen does before its result 20
		// After this result and a resume, the in-memory user, the stored user and the tab's label
		// must all be cleared.
		shadowOf(main.get()).receiveResult(changePwd, 20, null);
		main.pause().resume();
		assertNull(QSportsApplication.getUserInfo());
		assertNull(new UserStore(app).load());
		assertEquals("登录/注册", name.getText().toString());
	}

	@Test
	public void myMessagesNewestFirstATapMarksOneReadAndACouponIsClaimed() throws Exception {
		signIn();
		// A message with a 2030 addtime, so that it should sort above the user's other messages.
		server.store.insert("messages", new JSONObject().put("id", "M9").put("cust_id", "10001").put("messagetype", "1")
				.put("messageflag", "1").put("title", "新消息").put("content", "明天见").put("addtime", "20300201090000"));
		openMyTab();
		main.get().findViewById(R.id.my_notice).performClick();
		MyNoticeActivity notices = next(MyNoticeActivity.class);
		ListView list = notices.findViewById(R.id.my_notice_list);
		// Five rows in all, with the inserted message as row 0.
		assertEquals(5, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("新消息", ((TextView) row.findViewById(R.id.layout_mymsg_item_title)).getText().toString());
		android.os.SystemClock.sleep(1000);
		row.findViewById(R.id.layout_mymsg_item_itemlayout).performClick();
		settle();
		// The tap is expected to change this message's messageflag from "1" to "2" on the server.
		assertEquals("2", server.store.find("messages", "id", "M9").get("messageflag"));
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_action).performClick(); // M3's coupon G1
		settle();
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		// A successful claim creates an assets row for coupon G1 that belongs to the signed-in
		// user.
		assertEquals("10001", server.store.find("assets", "giving_id", "G1").get("cust_id"));
	}

	@Test
	public void balanceRecordsFromTheWallet() throws Exception {
		signIn();
		// A -30 balance record with a remark; the row text should join remark, amount and
		// record_time formatted as yyyy年MM月dd日 HH:mm.
		server.store.insert("asset_records", new JSONObject().put("cust_id", "10001").put("assets_type", "1")
				.put("assets_state", "1").put("amount", "-30").put("remark", "购卡").put("record_time", "20240601083000"));
		openMyTab();
		main.get().findViewById(R.id.my_wallet).performClick();
		next(MyWalletActivity.class).findViewById(R.id.rl_my_wallet_remainfee).performClick();
		ListView list = next(MyRemainfeeActivity.class).findViewById(R.id.remainfee_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("购卡  -30  2024年06月01日 08:30", list.getAdapter().getItem(0));
	}

	@Test
	public void aStartWithNoCityLocatedAsksForOne() throws Exception {
		// Makes the location client report 0,0, for which the app finds no city and asks the user
		// to pick one.
		System.setProperty(AMapLocationClient.POSITION_PROPERTY, "0,0");
		openMyTab();
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
		CityChoose choose = next(CityChoose.class);
		((LinearLayout) main.get().findViewById(R.id.main_tabs)).getChildAt(5).performClick(); // the course tab waits for the region
		settle();
		ListView list = choose.findViewById(R.id.city_list);
		String shown = "";
		// Each row shows the city's index letters followed by its name, and the loop joins them
		// with a space after each.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			shown += ((TextView) row.findViewById(R.id.region_index)).getText() + "" + ((TextView) row.findViewById(R.id.region_name)).getText() + " ";
		}
		assertEquals("HZ杭州市 NJ南京市 SH上海市 ", shown);
		// Position 1 is NJ南京市, so 320100 must end up in the saved region and in preferences, and
		// the last broadcast must be qsport_city_change.
		list.performItemClick(null, 1, 1);
		assertEquals("320100", QSportsApplication.getSavedRegion().getRegion_code());
		assertEquals("320100", app.getSharedPreferences("qsport_shareference", 0).getString("region_code", null));
		assertEquals("qsport_city_change", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		assertTrue(choose.isFinishing());
	}
}
