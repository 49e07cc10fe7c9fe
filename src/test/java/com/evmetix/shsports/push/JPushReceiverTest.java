/*
 * Checks how JPushReceiver handles the SDK's broadcasts. Custom messages post a notice, set
 * QSportsApplication flags and broadcast a show action after a delay. Opened notices start
 * MainActivity in a way that depends on whether it is running, and the remaining SDK events are
 * forwarded to JPushReceiver.callback. push() sends an action with fixed message text and a JSON
 * extra and runs the main looper's ready tasks, while later() advances the looper clock so delayed
 * work runs. A test can then observe each step before and after the delay.
 */
package com.evmetix.shsports.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.my.MyNoticeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import storage.UserStore;

/**
 * JPush's broadcasts reach the manifest's JPushReceiver as the SDK sends them.
 */
public class JPushReceiverTest extends ServerTest {

	Application app;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		// The flags are cleared and notices switched on before each test; the receiver's behaviour
		// depends on both.
		QSportsApplication.redPacketFlag = QSportsApplication.couponFlag = QSportsApplication.giftPackFlag = false;
		app.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).edit().putBoolean("ifPush", true).commit();
	}

	void push(String action, String extra) {
		Intent intent = new Intent(action).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "新消息").putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent);
		// Only ready tasks run here, so work the receiver posts with a delay waits for later().
		shadowOf(Looper.getMainLooper()).idle();
	}

	void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/**
	 * Returns the text of the notice posted under this id, or null when none is showing.
	 */
	String notice() {
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(13554);
		return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void customMessageSetsFlagPostsNoticeAndBroadcastsTwoSecondsLater() {
		// Each case lists msg_type, notice text and delayed action. "3" is quoted to show a string
		// type is also accepted. Types 15 and 16 share the text but send different actions.
		String[][] cases = { { "2", "动擎给您发了一个红包！", "show_red_packets_action" },
				{ "\"3\"", "您收到一张优惠券！", "show_coupon_action" },
				{ "15", "您收到一个超级大礼包!", "show_gift_packs_action" },
				{ "16", "您收到一个超级大礼包!", "show_regist_gift_packs_action" } };
		for (String[] c : cases) {
			shadowOf(app).clearBroadcastIntents();
			// The objid is "O" plus the type without quotes, so "\"3\"" gives O3.
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_type\":" + c[0] + ",\"objid\":\"O" + c[0].replace("\"", "") + "\"}");
			assertEquals(c[1], notice());
			// At 1999 ms the show action has not been sent; one more millisecond, reaching 2000,
			// sends it.
			later(1999);
			assertFalse(c[2], broadcasts().contains(c[2]));
			later(1);
			assertTrue(c[2], broadcasts().contains(c[2]));
		}
		assertTrue(QSportsApplication.redPacketFlag && QSportsApplication.couponFlag && QSportsApplication.giftPackFlag);
		// The coupon id comes from type 3. The gift pack id is O16, from the last gift case.
		assertEquals("O3", QSportsApplication.couponId);
		assertEquals("O16", QSportsApplication.giftPackId);

		// another type or extras that do not parse: the message's own text, no broadcast
		for (String extra : new String[] { "{\"msg_type\":7}", "{msg_type:" }) {
			shadowOf(app).clearBroadcastIntents();
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, extra);
			later(5000);
			// An unknown type or unparsable extras fall back to the message text 新消息, and no show_
			// broadcast follows even after 5 s.
			assertEquals("新消息", notice());
			assertFalse(broadcasts().toString(), broadcasts().toString().contains("show_"));
		}
		// with push stopped or notices switched off, no notice
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// With push stopped, no notice is posted. With ifPush false after push resumes, again no
		// notice.
		PushManager.getInstance().stopPush();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_type\":2}");
		assertNull(notice());
		PushManager.getInstance().resumePush();
		app.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).edit().putBoolean("ifPush", false).commit();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_type\":2}");
		assertNull(notice());
	}

	@Test
	public void customMessageSyncsTheSignedInUserOneSecondLater() throws Exception {
		signIn();
		server.store.find("users", "cust_id", "10001").put("name", "张三丰").put("autograph", "天天运动");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_type\":3,\"objid\":\"C1\"}");
		later(999);
		// At 999 ms the name has not been synced yet.
		assertEquals("张三", QSportsApplication.getUserInfo().getName());
		later(1);
		// From 1000 ms the sync completes asynchronously. The loop sleeps 10 ms and idles the
		// looper, at most 500 times, until change_userinfo has been broadcast.
		for (int i = 0; i < 500 && !broadcasts().contains("change_userinfo"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("张三丰", QSportsApplication.getUserInfo().getName());
		// The synced user is also saved, so a new UserStore reads the new autograph.
		assertEquals("天天运动", new UserStore(app).load().getAutograph());
	}

	void running(boolean running) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, MainActivity.class);
		// With MainActivity as a task's base activity, the receiver sees the app as running; an
		// empty list means it is not running.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(running ? Collections.singletonList(task) : new ArrayList<ActivityManager.RunningTaskInfo>());
	}

	/** The activities started since the last call: class, flags and the launchBundle extra. */
	String started() {
		List<String> started = new ArrayList<String>();
		// Drains every start recorded since the last call. Sorting removes dependence on start
		// order.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(intent.getComponent().getShortClassName() + " " + intent.getFlags()
					+ (intent.hasExtra("launchBundle") ? " launchBundle" : ""));
		}
		Collections.sort(started);
		return started.toString();
	}

	@Test
	public void openedNoticeOpensMainScreenWithNoticesOrShowsTheGiftLater() {
		final List<String> opened = new ArrayList<String>();
		JPushReceiver.callback = new Recorder(opened);
		// When the app is running, MainActivity is started with clear-top and new-task flags.
		int front = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
		running(true);
		// flag clear: the main screen with the notice list over it
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":2}");
		// With couponFlag clear, opening the notice starts MainActivity and MyNoticeActivity,
		// which gets no flags.
		assertEquals("[.MainActivity " + front + ", .activity.my.MyNoticeActivity 0]", started());
		// flag set: only the main screen, the coupon shown 5 s later
		QSportsApplication.couponFlag = true;
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":3}");
		assertEquals("[.MainActivity " + front + "]", started());
		// With the flag set, the coupon action is sent at 5000 ms, not before.
		later(4999);
		assertFalse(broadcasts().contains("show_coupon_action"));
		later(1);
		assertTrue(broadcasts().contains("show_coupon_action"));
		// type 16: only the main screen
		shadowOf(app).clearBroadcastIntents();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":16}");
		later(5000);
		assertEquals("[.MainActivity " + front + "]", started());
		assertFalse(broadcasts().toString().contains("show_"));

		// not running: the launcher activity, and the gift pack shown 5 s later while its flag is clear
		running(false);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":15}");
		later(5000);
		// When not running, MainActivity is started with reorder-to-front and new-task flags and a
		// launchBundle extra.
		assertEquals("[.MainActivity " + (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK) + " launchBundle]", started());
		assertTrue(broadcasts().contains("show_gift_packs_action"));
		shadowOf(app).clearBroadcastIntents();
		QSportsApplication.giftPackFlag = true;
		// With giftPackFlag set, the gift pack is not shown again.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":15}");
		later(5000);
		assertFalse(broadcasts().toString().contains("show_"));
		// Five opened notices were pushed in this test, and onPushOpened ran once for each.
		assertEquals(5, Collections.frequency(opened, "opened"));
	}

	@Test
	public void sdkEventsReachTheCallback() {
		List<String> events = new ArrayList<String>();
		JPushReceiver.callback = new Recorder(events);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "r1"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
		// The broadcasts sent above are handled when push() idles the looper, and the events
		// arrive in the order they were sent.
		push(JPushInterface.ACTION_RICHPUSH_CALLBACK, "{\"a\":1}");
		// the first is the registration of PushManager.init at the application's start
		assertEquals("[registered " + PushManager.getInstance().getRegistrationId() + ", registered r1, notification 7, connected true, rich {\"a\":1}]", events.toString());
	}

	/**
	 * Records each callback as a short string in the shared list, so a test compares the whole
	 * event sequence as text.
	 */
	static class Recorder implements PushCallback {
		final List<String> events;

		Recorder(List<String> events) {
			this.events = events;
		}

		public void onPushOpened() {
			events.add("opened");
		}

		public void onNotificationIdReceived(int id) {
			events.add("notification " + id);
		}

		public void onRegistrationId(String id) {
			events.add("registered " + id);
		}

		public void onConnectionChanged(boolean connected) {
			events.add("connected " + connected);
		}

		public void onRichPushCallback(String json) {
			events.add("rich " + json);
		}
	}
}
