/*
 * Drives the meetup publishing screen under Robolectric against the test server, then reads the
 * stored rows back to check what the form sent. Each test gets a fresh activity from open(), which
 * signs in and sets a region before the screen is built. The first test publishes twice. The first
 * meetup takes its venue from the search suggestions, its type and times from dialogs, and has a
 * photo uploaded. The second takes its place from the map screen and has its times typed in. The
 * second test walks the validation toasts in the order the screen checks them, fixing one field
 * after each.
 */
package com.evmetix.shsports.activity.sportsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.util.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class SportsPublishyydActivityTest extends ServerTest {

	/**
	 * Reassigned by every open() call, so the helpers always act on the most recently built
	 * screen.
	 */
	private SportsPublishyydActivity a;

	/** Signed in and located, with the dictionaries that earlier screens load; started with no extras. */
	private void open() throws Exception {
		signIn();
		// The region has to be in place before the activity is built. The published row's
		// region_code is later expected to be this "310000".
		Resp6002003 region = new Resp6002003();
		region.setRegion_code("310000");
		region.setLongitude("121.44");
		region.setLatitude("31.23");
		QSportsApplication.getInstance().setRegion(region);
		CommonUtils.loadDictionaries(RuntimeEnvironment.getApplication());
		// Lets the sign-in and dictionary requests finish before the activity is created, so the
		// screen starts with them already loaded.
		settle();
		a = Robolectric.buildActivity(SportsPublishyydActivity.class).setup().get();
	}

	/** A tap, after the half second that the screen's double-click guard waits for. */
	private void tap(int id) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		a.findViewById(id).performClick();
		// Settling after the click delivers any server reply before the caller's next assertion.
		settle();
	}

	private void type(int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String time(long fromNow) {
		// The offset is in milliseconds. For example, 3600000 gives the time one hour from now and
		// -86400000 gives a day ago, both to the minute, in the same format the time fields show.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + fromNow));
	}

	private JSONObject published(String title) {
		return server.store.find("meetups", "title", title);
	}

	@Test
	public void aMeetupIsPublishedWithItsVenueTypeTimesOptionsAndPhoto() throws Exception {
		open();
		type(R.id.publish_yyd_title_edit, "周末约球");
		a.shopSearch.setText("羽毛球");
		// Moves the main looper on 100 ms before settling, so any delayed search posted by the
		// typed text has run and its venue names are in shopNames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		settle();
		assertEquals(Arrays.asList("浦东羽毛球馆", "闵行羽毛球馆"), a.shopNames);
		// Selecting the first suggestion fills the address field from that venue and sets the shop
		// code that the stored row later shows as S001.
		a.shopSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("浦东新区锦绣路100号", ((TextView) a.findViewById(R.id.publish_yyd_address_edit)).getText().toString());
		tap(R.id.publish_yyd_type_lay);
		// The first entry of the type list is the one stored as sports_type "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		tap(R.id.publish_yyd_starttime_lay);
		// Confirming without touching the pickers keeps their preset start time.
		a.dateDialog.findViewById(R.id.publishyou_time_ensure_text).performClick();
		tap(R.id.publish_yyd_endtime_lay);
		NumberPicker year = (NumberPicker) a.dateDialog.findViewById(R.id.picker_year);
		// Moving the end year one past the preset puts the end well after the start.
		year.setValue(year.getValue() + 1);
		a.dateDialog.findViewById(R.id.publishyou_time_ensure_text).performClick();
		type(R.id.publish_yyd_person_edit, "4");
		type(R.id.publish_yyd_phone_text, "13800000001");
		// The toggle reveals the options panel, which holds the gender and pay-type radio buttons
		// checked next.
		tap(R.id.publishyou_toggle_lay);
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.publishyou_options_lay).getVisibility());
		((RadioButton) a.findViewById(R.id.gender_radio_third)).setChecked(true);
		((RadioButton) a.findViewById(R.id.payType_radio_one)).setChecked(true);
		File photo = File.createTempFile("meetup", ".jpg");
		tap(R.id.publish_txt_photo);
		// Answers the picker the photo button started, with one file path under "select_result" as
		// a picker would, which adds one thumbnail.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.image_container)).getChildCount());

		for (int i = 0; i < 2; i++) { // the second tap comes while the photo is uploading
			// Only the system clock moves here, not the looper. The double-click guard lets the
			// second click through while the upload queued by the first has not yet run, so the
			// screen shows its "publishing, please wait" toast.
			ShadowSystemClock.advanceBy(Duration.ofMillis(600));
			a.findViewById(R.id.publish_btn).performClick();
		}
		// Runs the pending upload and then the publish request.
		settle();
		assertTrue(ShadowToast.showedToast("正在发布中，请稍后！"));
		assertTrue(ShadowToast.showedToast("图片上传成功1张"));
		assertEquals("发布运动成功,可在我的运动页面取消该运动", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		JSONObject row = published("周末约球");
		// The five fields are joined into one string so that a mismatch shows all of them at once.
		assertEquals("1|2|1|S001|310000", row.get("sports_type") + "|" + row.get("gender") + "|" + row.get("pay_type")
				+ "|" + row.get("shop_code") + "|" + row.get("region_code"));
		java.util.List<JSONObject> files = server.store.table("files");
		// The newest stored file row points at the new meetup's id, which ties the uploaded photo
		// to this meetup.
		assertEquals(row.getString("id"), files.get(files.size() - 1).getString("object_id"));

		// A second one placed on the map: its address and city code come from the map screen.
		open();
		type(R.id.publish_yyd_title_edit, "晨跑");
		tap(R.id.publish_yyd_getlocation_btn);
		Intent map = shadowOf(a).getNextStartedActivityForResult().intent;
		// Builds the real map activity from the intent the screen sent, confirms its choice, and
		// passes its result code and intent back to the screen.
		Activity picker = Robolectric.buildActivity(ChangGuangLocationActivity.class, map).setup().get();
		settle();
		picker.findViewById(R.id.confirm).performClick();
		shadowOf(a).receiveResult(map, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		tap(R.id.publish_yyd_type_lay);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		// The times are typed straight into the text fields instead of using the dialogs, one and
		// two hours ahead.
		type(R.id.publish_yyd_starttime_text, time(3600000));
		type(R.id.publish_yyd_endtime_text, time(7200000));
		type(R.id.publish_yyd_person_edit, "10");
		type(R.id.publish_yyd_phone_text, "13800000001");
		tap(R.id.publish_btn);
		Intent place = shadowOf(picker).getResultIntent();
		// The stored address and region code must equal what the map screen returned.
		assertEquals(place.getStringExtra("choose_address") + "|" + place.getStringExtra("choose_cityCode"),
				published("晨跑").get("address") + "|" + published("晨跑").get("region_code"));
	}

	@Test
	public void theFormChecksItsFieldsInOrder() throws Exception {
		open();
		// A step of "0" taps publish and expects the toast. "type" picks item 1 in the type
		// dialog. Any other first value is a view id, and the text is typed into that view. Each
		// toast can only appear once every earlier field has been fixed.
		String[][] steps = {{"0", "活动主题不能为空！"}, {"" + R.id.publish_yyd_title_edit, "约球"},
				{"0", "活动地点不能为空！"}, {"" + R.id.publish_yyd_shopsearch_edit, "不存在的馆"},
				{"0", "请选择活动类型"}, {"type", ""},
				{"0", "请选择开始时间！"}, {"" + R.id.publish_yyd_starttime_text, time(-86400000)},
				{"0", "活动开始时间不能小于当前时间"}, {"" + R.id.publish_yyd_starttime_text, time(86400000)},
				{"0", "请选择结束时间！"}, {"" + R.id.publish_yyd_endtime_text, time(86400000)},
				{"0", "结束时间比开始时间早"}, {"" + R.id.publish_yyd_endtime_text, time(90000000)},
				{"0", "活动人数不能为空,且不能为0。"}, {"" + R.id.publish_yyd_person_edit, "6"},
				{"0", "手机号输入不正确"}, {"" + R.id.publish_yyd_phone_text, "13800000001"},
				{"0", "在该区域未找到该场馆，请重新输入"}};
		for (String[] step : steps) {
			if (step[0].equals("0")) {
				tap(R.id.publish_btn);
				assertEquals(step[1], ShadowToast.getTextOfLatestToast());
			} else if (step[0].equals("type")) {
				tap(R.id.publish_yyd_type_lay);
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			} else {
				// The view id was stored as a string in the table, so it is parsed back before
				// typing.
				type(Integer.parseInt(step[0]), step[1]);
			}
		}
	}
}
