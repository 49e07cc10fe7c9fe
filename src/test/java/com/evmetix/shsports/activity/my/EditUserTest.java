/*
 * Robolectric tests that drive the profile-editing screen against the test server that ServerTest
 * provides, and then check what the server stored. Each test signs in first. The before-method
 * also loads the dictionaries and lets pending work finish before any screen exists. The tests
 * change fields by clicking views, picking items in dialogs and answering the activities the
 * screen starts for a result. They then submit and check the server's user and sports records, its
 * file store, the toasts, the last broadcast and the application's cached user. The helpers share
 * the single `screen` field, so `open()` must run before `tap`, `reply` or `text`.
 */
package com.evmetix.shsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditUserTest extends ServerTest {

	/**
	 * Set by each call to open(), so every helper below acts on the most recently built screen.
	 */
	private MyEditUserActivity screen;

	@Before
	public void openProfile() throws Exception {
		signIn();
		CommonUtils.loadDictionaries(RuntimeEnvironment.getApplication());
		settle();
		// Moves the main looper's clock thirty minutes ahead, so any delayed tasks posted by
		// sign-in or dictionary loading have run before a test opens the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
	}

	@Test
	public void editsEveryFieldUploadsThePhotosAndSaves() throws Exception {
		open();
		// The loaded profile must show the stored name, the gender label and two sport chips
		// before anything is edited.
		assertEquals("张三", ((EditText) screen.findViewById(R.id.edittext_name)).getText().toString());
		assertEquals("男", text(R.id.textview_gender));
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.linearlayout_sports)).getChildCount());

		tap(R.id.layout_sports_edit);
		GridView grid = screen.sportsPopup.getContentView().findViewById(R.id.grid_view);
		// Clicks the grid cell at position 1 to add one sport, then confirms; the stored list
		// later reads "1,4,2", so the new sport follows the two existing ones.
		grid.getAdapter().getView(1, null, grid).performClick();
		screen.sportsPopup.getContentView().findViewById(R.id.confirm_btn).performClick();
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.linearlayout_sports)).getChildCount());

		((EditText) screen.findViewById(R.id.edittext_name)).setText("张三丰");
		((EditText) screen.findViewById(R.id.edittext_autograph)).setText("天天运动");
		tap(R.id.textview_gender);
		// Gender item index 1 is saved as "2", as the final assertion shows.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		tap(R.id.layout_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May and the birthday is stored as
		// 19910520.
		date.updateDate(1991, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(R.id.layout_region);
		// Answers the region chooser that the tap started, giving the address name and the city
		// code as its result.
		reply(new Intent().putExtra("choose_address", "杭州市").putExtra("choose_cityCode", "330100"));
		tap(R.id.imageview_avatar);
		// The avatar needs two results in turn: the picked file, then the result of the further
		// activity that the screen starts after the pick, carrying the Uri of a second image file.
		reply(pickResult(image()));
		reply(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(image()))));
		tap(R.id.textview_upload_background);
		reply(pickResult(image()));
		tap(R.id.button_submit);
		settle();

		JSONObject user = server.store.find("users", "cust_id", "10001");
		assertEquals("张三丰 2 19910520 天天运动 杭州市", user.getString("name") + " " + user.getString("gender") + " "
				+ user.getString("birthday") + " " + user.getString("autograph") + " " + user.getString("region_name"));
		// Both keys must exist in the server's file store, so the avatar and the background upload
		// both reached the server before the profile was saved.
		assertTrue(server.store.files.containsKey(user.getString("photokey")));
		assertTrue(server.store.files.containsKey(user.getString("backgroundphoto")));
		assertEquals("1,4,2", server.store.find("user_sports", "cust_id", "10001").getString("sports"));
		assertEquals("编辑个人资料成功", ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the most recent broadcast is checked; it must be the change_userinfo action
		// carrying the new name, signature and avatar key.
		Intent changed = sent.get(sent.size() - 1);
		assertEquals("change_userinfo 张三丰 天天运动 " + user.getString("photokey"), changed.getAction() + " "
				+ changed.getStringExtra("name") + " " + changed.getStringExtra("signature") + " " + changed.getStringExtra("photokey"));
		assertEquals("张三丰", QSportsApplication.getUserInfo().getName());
		// The screen finishes only after a delay, so the clock is moved one second ahead before
		// isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void nameChecksKeepTheServersPhotosAndAFailedUploadCanBeRetried() throws Exception {
		JSONObject user = server.store.find("users", "cust_id", "10001");
		// Gives the server record its own photo keys; submitting without picking new images must
		// leave them as they are.
		user.put("photokey", "ph/new.jpg").put("backgroundphoto", "bg/new.jpg");
		open();
		((EditText) screen.findViewById(R.id.edittext_name)).setText(" ");
		tap(R.id.button_submit);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.edittext_name)).setText("李四");
		// This name belongs to another user, so the server refuses the save.
		tap(R.id.button_submit);
		settle();
		assertEquals("该用户名已被使用!", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edittext_name)).setText("张三");
		((EditText) screen.findViewById(R.id.edittext_autograph)).setText("\uD83D\uDE00");
		tap(R.id.button_submit);
		settle();
		assertEquals("ph/new.jpg bg/new.jpg", user.getString("photokey") + " " + user.getString("backgroundphoto"));
		assertEquals("", user.getString("autograph")); // emoji only: nothing is left

		open();
		tap(R.id.textview_upload_background);
		// Picks a path that does not exist, so the background upload fails.
		reply(pickResult("/no/such.jpg"));
		// Submitting twice must show the failure toast both times, which shows that a failed
		// upload still lets the user submit again.
		for (int i = 0; i < 2; i++) {
			tap(R.id.button_submit);
			settle();
			assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
		}
	}

	private void open() throws Exception {
		// setup() takes the activity through create, start and resume; settle() then lets its
		// profile request complete.
		screen = Robolectric.buildActivity(MyEditUserActivity.class, new Intent()).setup().get();
		settle();
	}

	private void tap(int id) {
		// Moves the clock two seconds ahead before every click, so tasks delayed up to that long
		// run first and any two taps are at least two seconds apart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screen.findViewById(id).performClick();
	}

	private void reply(Intent data) {
		// Answers, with RESULT_OK and the given data, the next activity that the screen started
		// for a result; replies must come in the same order as those launches.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
	}

	private static Intent pickResult(String path) {
		// Wraps one path in the "select_result" list in the same form as the picker results used
		// in these tests.
		return new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(path)));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String image() throws Exception {
		// Each call writes a new 4×4 PNG to its own temporary file, so every upload has a real,
		// decodable image.
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
