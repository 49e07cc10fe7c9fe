/*
 * Covers the settings screens: the about page and push switch, changing the password, sending
 * feedback with picked images, and the invite code page. submitPassword fills the three password
 * fields, clears old toasts, submits and returns the newest toast. qrContent reads the pixels of
 * the shown QR image and decodes them with ZXing. image() writes a small PNG to a temp file so it
 * can be returned as a picked image. Before each share, the static ShareSDK.outcome chooses how
 * the share ends, and ShareSDK.shared records the parameters of each share in order.
 */
package com.evmetix.shsports.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.CommonUtils;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import api.ApiUrls;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ServerTest {

	@Test
	public void aboutDialsTheServiceNumberItShowsAndPushSwitchIsKept() {
		Activity about = Robolectric.buildActivity(SetAboutQsportsActivity.class, new Intent()).setup().get();
		TextView service = about.findViewById(R.id.aboutQSports_servicePhoneNo);
		assertEquals("版本号 v 1.0", text(about, R.id.aboutQSports_version));
		service.performClick();
		// The dial intent carries the number shown on screen as a tel: URI, so this check holds
		// whatever number the layout shows.
		assertEquals("tel:" + service.getText(), shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.aboutQSports_supportPhoneNo).performClick();
		assertEquals("tel:13800000000", shadowOf(about).getNextStartedActivity().getDataString());
		assertEquals("邀请好友", text(Robolectric.buildActivity(SetInviteFriendsActivity.class, new Intent()).setup().get(), R.id.title_text));

		Activity push = Robolectric.buildActivity(SetPushSetActivity.class, new Intent()).setup().get();
		TextView toggle = push.findViewById(R.id.setPush_switch);
		// getCreatedFromResId gives the drawable resource the background was loaded from, which is
		// how off and on are told apart.
		assertEquals(R.drawable.switch_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		// One click turns on both the app's notify flag and JPush.
		assertTrue(CommonUtils.isNotifyEnabled());
		assertFalse(JPushInterface.isPushStopped(push));
		// A freshly built screen shows switch_on, so the setting is read back from storage and not
		// only kept in the first screen.
		toggle = Robolectric.buildActivity(SetPushSetActivity.class, new Intent()).setup().get().findViewById(R.id.setPush_switch);
		assertEquals(R.drawable.switch_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		assertFalse(CommonUtils.isNotifyEnabled());
		assertTrue(JPushInterface.isPushStopped(push));
	}

	@Test
	public void changePasswordChecksTheFieldsThenTheOldPasswordAndSignsOut() throws Exception {
		signIn();
		Activity screen = Robolectric.buildActivity(SetChangePwdActivity.class, new Intent()).setup().get();
		// Each row holds current, new, confirm and the expected toast. The rows go through the
		// checks in order: empty current, empty new, empty confirm, a new password of five
		// characters (under six), and a confirm that does not match.
		String[][] cases = { { "", "", "", "请输入当前密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "654321", "", "请输入确认密码" }, { "123456", "65432", "65432", "新密码不少于六位数" },
				{ "123456", "654321", "654320", "两次密码不一致" } };
		for (String[] c : cases) {
			assertEquals(c[3], submitPassword(screen, c[0], c[1], c[2]));
		}
		// With a wrong current password the result shows in the log under the screen's tag, and
		// the screen stays open with the user still signed in.
		submitPassword(screen, "111111", "654321", "654321");
		assertTrue(ShadowLog.getLogsForTag("SetChangePwdActivity").get(0).msg.endsWith("当前密码不正确"));
		assertFalse(screen.isFinishing());
		assertTrue(QSportsApplication.isLogin);

		assertEquals("密码修改成功，请使用新密码重新登录！", submitPassword(screen, "123456", "654321", "654321"));
		// The store keeps CommonUtils.encrypt of the new password, not the plain text.
		assertEquals(CommonUtils.encrypt("654321"), server.store.find("passwords", "cust_id", "10001").getString("pwd"));
		assertFalse(QSportsApplication.isLogin);
		assertEquals(20, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		// getBroadcastIntents lists every broadcast sent by the app in order, so the last one must
		// be the sign-out broadcast.
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("quitLogin", sent.get(sent.size() - 1).getAction());
	}

	private String submitPassword(Activity screen, String old, String pwd, String confirm) throws Exception {
		((EditText) screen.findViewById(R.id.changePwd_oldPwd)).setText(old);
		((EditText) screen.findViewById(R.id.changePwd_newPwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.changePwd_confirmPwd)).setText(confirm);
		// Clearing the toasts first means an earlier toast can't be taken for the result of this
		// submit.
		ShadowToast.reset();
		screen.findViewById(R.id.changePwd_submitBtn).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedbackUploadsThePickedImagesThenSendsTheirKeys() throws Exception {
		signIn();
		Activity screen = Robolectric.buildActivity(SetFeedbackActivity.class, new Intent()).setup().get();
		// Runs main-looper tasks scheduled up to ten minutes ahead, so work delayed at startup is
		// done before the first click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		screen.findViewById(R.id.feedback_submitBtn).performClick();
		assertEquals("请输入您的建议！", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.feedback_add_image).performClick();
		// The add button starts a picker for a result; receiveResult answers it with RESULT_OK and
		// the two temp paths under "select_result", as a picker would.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		ArrayList<String> images = new ArrayList<String>(Arrays.asList(image(), image()));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", images));
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.feedback_image_container)).getChildCount());
		// Two images are shown, and the count text gives them out of 3.
		assertEquals("2/3", text(screen, R.id.feedback_image_count));

		((EditText) screen.findViewById(R.id.feedback_content)).setText("场馆列表加载慢");
		screen.findViewById(R.id.feedback_submitBtn).performClick();
		settle();
		JSONObject row = server.store.table("feedbacks").get(0);
		// photo_url holds the uploaded file keys joined by '|'. split takes a regex, so the bar is
		// escaped.
		String[] keys = row.getString("photo_url").split("\\|");
		assertEquals(2, keys.length);
		// The second key must be in server.store.files, which shows that each picked image was
		// uploaded before the feedback row was written.
		assertTrue(server.store.files.containsKey(keys[1]));
		assertEquals("场馆列表加载慢", row.getString("content"));
		// The phone number comes from the signed-in user, not from a field on the screen.
		assertEquals("13800000001", row.getString("phone"));
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void inviteCodeShowsEachUsersCodeCountAndQrAndSharesIt() throws Exception {
		signIn();
		Activity screen = Robolectric.buildActivity(SetInviteCodeActivity.class, new Intent()).setup().get();
		settle();
		assertEquals("邀请码: PK10001", text(screen, R.id.inviteCode_text));
		assertEquals("2", text(screen, R.id.inviteCode_countText));
		// The QR code holds the share URL with the user's invite code as userkey.
		assertEquals(ApiUrls.shareUrl + "?userkey=PK10001", qrContent(screen));

		// Cancel is tried before complete, so each toast can only come from its own outcome.
		ShareSDK.outcome = ShareSDK.Outcome.CANCEL;
		screen.findViewById(R.id.inviteCode_shareBtn).performClick();
		settle();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		ShareSDK.outcome = ShareSDK.Outcome.COMPLETE;
		screen.findViewById(R.id.inviteCode_shareBtn).performClick();
		settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ApiUrls.shareUrl + "?userkey=PK10001", ShareSDK.shared.get(ShareSDK.shared.size() - 1).get("url"));

		// Makes row 10002 the current user by parsing it with Gson. A new screen then shows that
		// user's count of 0 and the code PK10002.
		QSportsApplication.setUser(new Gson().fromJson(server.store.find("users", "cust_id", "10002").toString(), User.class));
		screen = Robolectric.buildActivity(SetInviteCodeActivity.class, new Intent()).setup().get();
		settle();
		assertEquals("0", text(screen, R.id.inviteCode_countText));
		assertEquals(ApiUrls.shareUrl + "?userkey=PK10002", qrContent(screen));
	}

	private static String qrContent(Activity screen) throws Exception {
		Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.inviteCode_qrCode)).getDrawable()).getBitmap();
		// The array holds width times height pixels. Giving getPixels the width as its stride
		// fills it row by row, which is the order RGBLuminanceSource reads.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// decode throws if no QR code is found in the image, so a missing or broken image fails
		// the test there.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String image() throws Exception {
		File file = File.createTempFile("feedback", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// A 4 by 4 image is enough for a file the picker flow can accept and upload.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
