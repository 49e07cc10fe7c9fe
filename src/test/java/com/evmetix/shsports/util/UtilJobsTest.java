/*
 * Exercises the app's utility helpers inside a plain Robolectric activity, against the server
 * fixture inherited from ServerTest. The areas covered are location fixes and the city dialog,
 * sharing and its reward, file downloads, the input popup, and small comparators and listeners.
 * Each location test feeds a position through a system property, builds a LocationHelper and
 * settles pending work. It then reads the newest dialog, the saved region and the broadcasts sent.
 * Several app fields are static (located, citySwitched, chooseCityRequired, the share platform),
 * so tests set them before use and put back the ones that would otherwise carry into later fixes
 * and tests.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.city.CityChoose;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.widget.CustomDialog;
import com.evmetix.shsports.widget.DownloadProgressDialog;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UtilJobsTest extends ServerTest {

	private Activity activity;

	@Before
	public void open() {
		// A fresh activity per test hosts every dialog, receives the started intents and supplies
		// the application whose broadcasts are counted.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Runs one location fix at position, written as latitude then longitude separated by a comma,
	 * as the latitude and longitude asserts below show. It returns the newest dialog. If this fix
	 * shows none, that is whatever dialog appeared last, and the cast fails if that one is not a
	 * CustomDialog.
	 */
	private CustomDialog locate(String position) throws Exception {
		// Cleared before every fix, so each new LocationHelper starts from an unlocated app
		// whatever an earlier fix left behind.
		QSportsApplication.located = false;
		System.setProperty(AMapLocationClient.POSITION_PROPERTY, position);
		new LocationHelper(activity);
		// Lets the fix and any server requests it starts finish before the dialog is read.
		settle();
		return (CustomDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(CustomDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.custom_message)).getText().toString();
	}

	private String region() {
		return QSportsApplication.getInstance().getLocation().getRegion_code();
	}

	/** A located open city other than the saved one is offered; 确定 switches, 取消 or a dismissal keeps the saved one. */
	@Test
	public void locationOffersTheLocatedCity() throws Exception {
		// Signed in here, unlike the next test, so the fix can reach the push-device record of
		// customer 10001 checked below.
		signIn();
		// The dictionaries load through the server; settle lets those requests finish before any
		// fix runs.
		CommonUtils.loadDictionaries(activity);
		settle();
		// Saved region is 310000, 上海市, so a fix in 南京市 (320100) differs from it and brings up the
		// switch question.
		QSportsApplication.getInstance().setRegion(new Gson().fromJson("{region_code:'310000',regionname:'上海市'}", Resp6002003.class));
		CustomDialog dialog = locate("32.055,118.8");
		assertEquals("您的所在地是【南京市】,是否切换至【南京市】?", text(dialog));
		// Before any answer, the current city already follows the fix and the server's push record
		// already holds 320100; only the saved region waits for the answer.
		assertEquals("320100", QSportsApplication.getCurrentCity().getCityCode());
		assertEquals("320100", server.store.find("push_devices", "cust_id", "10001").getString("region_code"));
		// 取消 keeps the saved region.
		dialog.findViewById(R.id.custom_negative).performClick();
		assertEquals("310000", region());
		// Dismissing counts the same as 取消 and leaves citySwitched false.
		locate("32.055,118.8").dismiss();
		assertEquals("310000", region());
		assertFalse(QSportsApplication.citySwitched);
		// 确定 is the one answer here that rewrites the saved region and sets citySwitched.
		locate("32.055,118.8").findViewById(R.id.custom_positive).performClick();
		assertEquals("320100", region());
		assertTrue(QSportsApplication.citySwitched);
		// Three fixes ran and only one of them switched, yet three of each broadcast are expected,
		// so the city-change broadcast does not wait for 确定.
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		assertEquals(3, actions.stream().filter("location_success"::equals).count());
		assertEquals(3, actions.stream().filter("qsport_city_change"::equals).count());
	}

	/** A city that is not open is only reported; a city the saved region matches applies at once; no city fails. */
	@Test
	public void locationReportsClosedCitiesAndFailures() throws Exception {
		CommonUtils.loadDictionaries(activity);
		settle();
		// Runs signed out, unlike the previous test.
		QSportsApplication.setUser(null);
		// Only the code is saved, with no name, so the region name read later can only come from
		// the Shanghai fix.
		QSportsApplication.getInstance().setRegion(new Gson().fromJson("{region_code:'310000'}", Resp6002003.class));
		// 北京市 is located but not open, so the dialog only reports it; both of its buttons just
		// close it and leave the saved region alone.
		CustomDialog dialog = locate("39.915,116.41");
		assertEquals("您的所在地是【北京市】,该城市暂未开放!", text(dialog));
		dialog.findViewById(R.id.custom_positive).performClick();
		locate("39.915,116.41").findViewById(R.id.custom_negative).performClick();
		assertFalse(dialog.isShowing() || ShadowDialog.getLatestDialog().isShowing());
		assertEquals("310000", region());
		// With chooseCityRequired set, a closed city gives a toast and starts CityChoose. The flag
		// is static, so it is cleared straight after to keep it from reaching later fixes and
		// tests.
		QSportsApplication.chooseCityRequired = true;
		locate("39.915,116.41");
		QSportsApplication.chooseCityRequired = false;
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
		assertEquals(CityChoose.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The fix falls in the saved 310000, so it applies at once. The location gets the region
		// name, and the longitude is kept as the exact text given, 121.4737.
		locate("31.2304,121.4737");
		assertEquals("上海市", QSportsApplication.getInstance().getLocation().getRegionname());
		assertEquals("121.4737", QSportsApplication.getInstance().getLocation().getLongitude());
		// 0,0 yields no city: a failure toast, and the saved region is untouched.
		locate("0,0");
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals("310000", region());
		locate(""); // an error fix leaves the position to the next fix
		// The static latitude must take the next good fix exactly, hence the delta of 0.
		System.setProperty(AMapLocationClient.POSITION_PROPERTY, "32.055,118.8");
		new LocationHelper(activity);
		settle();
		assertEquals(32.055, QSportsApplication.latitude, 0);
	}

	/** The share menu shares the content with the platform's own text; a completed share reports the operation and shows its reward. */
	@Test
	public void shareThenReward() throws Exception {
		signIn();
		// shared and platform are static on ShareSDK, so clearing the list keeps indexes 0 to 2
		// pointing at this test's shares.
		ShareSDK.shared.clear();
		ShareSDK.platform = "SinaWeibo";
		// On completion the callback reports the operation to the server through operateObject;
		// the reward dialog asserted below follows from that call.
		ShareHelper.showShareDialog(activity, "动擎", "一起运动", "http://share.appserver.example/a").setCallback(new PlatformActionListener() {
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				SportsRequests.operateObject(activity, "", "1", "6", null);
			}

			public void onError(Platform platform, int action, Throwable throwable) {
			}

			public void onCancel(Platform platform, int action) {
			}
		});
		settle();
		// For this platform the text is the content, then a line break and a line naming the
		// platform; the title is left out.
		assertEquals("一起运动\n来自新浪微博的分享", ShareSDK.shared.get(0).get("text"));
		assertEquals("shsports", ShareSDK.shared.get(0).get("site"));
		assertTrue(RewardDialog.dialog.isShowing());
		assertEquals("恭喜您获得1份奖励", ((TextView) RewardDialog.dialog.findViewById(R.id.reward_message)).getText().toString());
		ShareSDK.platform = "WechatMoments";
		ShareHelper.showShareDialogWithImage(activity, "动擎", "一起运动", "http://share.appserver.example/a", "http://share.appserver.example/i.png");
		ShareHelper.showShareDialogWithImageVariant(activity, "动擎", "约球", "http://share.appserver.example/b", "http://share.appserver.example/i.png");
		settle();
		// The image variants instead join title and content with a comma and carry the image URL.
		assertEquals("动擎,一起运动", ShareSDK.shared.get(1).get("text"));
		assertEquals("http://share.appserver.example/i.png", ShareSDK.shared.get(1).get("imageUrl"));
		assertEquals("动擎,约球", ShareSDK.shared.get(2).get("text"));
		// The static platform is set again so later tests do not share to the moments platform.
		ShareSDK.platform = "Wechat";
	}

	/** Downloads into the cache dir with the progress dialog, then opens the file; failures close the dialog and are told. */
	@Test
	public void downloadsIntoTheCacheDir() throws Exception {
		// 3000 zero bytes; the folder-size check below depends on this length.
		byte[] apk = new byte[3000];
		// Port 0 lets the system pick a free loopback port. Only /app.apk has a handler, so
		// /missing gets HttpServer's 404.
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		files.start();
		String host = "http://127.0.0.1:" + files.getAddress().getPort();
		String url = host + "/app.apk";
		File dir = CacheDirUtils.getImageCacheDir(activity);
		DownloadProgressDialog dialog = new DownloadProgressDialog(activity, "正在下载");
		dialog.show();
		List<Integer> progress = new ArrayList<Integer>();
		DownloadTask task = new DownloadTask(activity, url, new File(dir, "app.apk").getPath(), dialog);
		// Collects every progress value so the last one can be checked for 100.
		task.setListener(values -> progress.add(values[0]));
		// get() blocks until the background work ends. Idling the main looper then runs the
		// progress and completion steps posted to it, before the asserts read the dialog and the
		// started intent.
		task.execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.right_btn)).getText().toString());
		assertFalse(dialog.isShowing());
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("app.apk"));
		// 3000 only holds if the cache dir contains nothing but this file.
		assertEquals(3000, FileUtils.getFolderSize(dir));
		// A null title is accepted, and a failed download must still close the dialog.
		DownloadProgressDialog failing = new DownloadProgressDialog(activity, null);
		failing.show();
		new DownloadTask(activity, host + "/missing", new File(dir, "b.apk").getPath(), failing).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(failing.isShowing());
		// false keeps the directory itself: its contents go, the size drops to 0 and the directory
		// still exists.
		FileUtils.deleteFileOrDir(dir.getPath(), false);
		assertEquals(0, FileUtils.getFolderSize(dir));
		assertTrue(dir.exists());

		// The last argument is appended to the success toast, giving 下载成功至相册.
		new FileDownloadTask(activity, url, CommonUtils.getSaveDir() + "/r.apk", "至相册").execute((Void) null).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载成功至相册", ShadowToast.getTextOfLatestToast());
		new FileDownloadTask(activity, host + "/missing", CommonUtils.getSaveDir() + "/s.apk", "").execute((Void) null).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载失败，请重试！", ShadowToast.getTextOfLatestToast());
		files.stop(0);
	}

	/** The input popup counts the preset text, caps it at the maximum and confirms only with a network. */
	@Test
	public void inputPopupCountsAndConfirms() throws Exception {
		// A one-element array lets the lambda count confirmations.
		int[] confirmed = new int[1];
		// A maximum of 10 with a 5-character preset gives 5/10. Opening dims the activity window
		// to 0.5, and this constructor hides the cancel button.
		InputPopupWindow popup = new InputPopupWindow(activity, 10, () -> confirmed[0]++, "快乐羽毛球", "俱乐部口号");
		View view = popup.popup.getContentView();
		assertTrue(popup.popup.isShowing());
		assertEquals("5/10", popup.counter.getText().toString());
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
		assertEquals(View.GONE, view.findViewById(R.id.input_cancel).getVisibility());
		// Twelve characters are cut to the maximum, so the counter reads 10/10, not 12/10.
		popup.input.setText("一二三四五六七八九十十一");
		assertEquals("10/10", popup.counter.getText().toString());
		view.findViewById(R.id.input_confirm).performClick();
		assertEquals(1, confirmed[0]);
		// With no active network, confirm does nothing and the popup stays open.
		shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		view.findViewById(R.id.input_confirm).performClick();
		assertEquals(1, confirmed[0]);
		assertTrue(popup.popup.isShowing());
		// Dismissing restores full window alpha.
		popup.dismiss();
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
		// The extra true shows cancel, which closes the popup; the empty preset counts 0/20.
		InputPopupWindow reason = new InputPopupWindow(activity, 20, () -> confirmed[0]++, "", "取消原因", true);
		reason.popup.getContentView().findViewById(R.id.input_cancel).performClick();
		assertFalse(reason.popup.isShowing());
		assertEquals("0/20", reason.counter.getText().toString());
	}

	/** The small helpers: numeric ival order, the dismiss and cancel listeners, the region-code list. */
	@Test
	public void comparatorsListenersAndRegionCodes() throws Exception {
		List<Resp6001204> items = new ArrayList<Resp6001204>();
		for (String ival : new String[] { "10", "9", "1" }) {
			items.add(new Gson().fromJson("{ival:" + ival + "}", Resp6001204.class));
		}
		// IvalComparator2 orders by number: 1, 9, 10, where text order would give 1, 10, 9.
		items.sort(new IvalComparator2());
		assertEquals("1 9 10", items.get(0).getIval() + " " + items.get(1).getIval() + " " + items.get(2).getIval());
		// IvalComparator is ascending as well, so reversing it puts 10 first.
		items.sort(new IvalComparator().reversed());
		assertEquals("10", items.get(0).getIval() + "");
		CustomDialog first = new CustomDialog(activity, R.style.ButtonDialog);
		first.show();
		// Both listeners dismiss the dialog they were given and accept a null view.
		new DismissDialogListener2(first).onClick(null);
		CustomDialog second = new CustomDialog(activity, R.style.ButtonDialog);
		second.show();
		new DismissDialogListener3(second).onClick(null);
		assertFalse(first.isShowing() || second.isShowing());
		// true makes the loading dialog cancelable, so cancel closes it.
		DialogUtil.showLoading(activity, "加载中", true);
		ShadowDialog.getLatestDialog().cancel();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		List regions = new ArrayList();
		// The app-wide region list is what gets checked after settling, not the regions list
		// handed to the callback.
		api.HttpClient2.post(activity, CommonUtils.buildParams(CommonUtils.getBaseParams(api.ApiConstants.REGION_LIST)),
				api.ApiConstants.REGION_LIST, new RegionCodeCallback(regions));
		settle();
		assertEquals(3, QSportsApplication.getInstance().getRegionList().size());
	}
}
