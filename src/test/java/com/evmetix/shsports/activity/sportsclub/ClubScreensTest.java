package com.evmetix.shsports.activity.sportsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp8101009;
import com.evmetix.shsports.util.CommonUtils;
import com.google.gson.Gson;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ClubScreensTest extends ServerTest {

	/** Started with the club row as "club" (and "membertype" where the screen reads it). */
	private <T extends Activity> T open(Class<T> screen, String clubId, String memberType) throws Exception {
		Resp8101009 club = new Gson().fromJson(server.store.find("clubs", "id", clubId).toString(), Resp8101009.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("club", club)
				.putExtra("membertype", memberType);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	private void tap(View view) throws Exception {
		view.performClick();
		settle();
	}

	private boolean member(String clubId, String custId) {
		for (JSONObject row : server.store.table("club_members")) {
			if (row.optString("corp_id").equals(clubId) && row.optString("cust_id").equals(custId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aMemberTogglesPushInvitesAndQuitsWithResult40() throws Exception {
		signIn();
		SportsClubsetActivity a = open(SportsClubsetActivity.class, "CLUB1", null);
		tap(a.findViewById(R.id.rlt_club_msg_state));
		assertFalse(a.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).getBoolean("ifPushClubMSG", true));
		assertEquals(R.drawable.ic_off, shadowOf(a.findViewById(R.id.rlt_club_msg_state).getBackground()).getCreatedFromResId());
		tap(a.findViewById(R.id.rlt_invite_member));
		assertEquals("张三在动擎上加入了战队【浦东羽毛球队】,一起来加入吧！", ShareSDK.shared.get(ShareSDK.shared.size() - 1).get("text"));
		assertEquals(1, server.store.table("operations").size());

		tap(a.findViewById(R.id.rlt_club_out));
		assertTrue(a.quitPopup.isShowing());
		tap(a.quitPopup.getContentView().findViewById(R.id.btn_popup_confirm));
		assertEquals(40, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertFalse(member("CLUB1", "10001"));

		SportsClubsetActivity captain = open(SportsClubsetActivity.class, "CLUB2", null);
		tap(captain.findViewById(R.id.rlt_club_out));
		tap(captain.quitPopup.getContentView().findViewById(R.id.btn_popup_confirm));
		assertEquals("操作失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(captain.isFinishing());
	}

	@Test
	public void aViceCaptainTogglesPushSharesAndQuits() throws Exception {
		signIn();
		SportsClubsetViceCAPActivity a = open(SportsClubsetViceCAPActivity.class, "CLUB1", null);
		assertEquals(View.GONE, a.findViewById(R.id.sportsclub_mangeact).getVisibility());
		tap(a.findViewById(R.id.sports_clubvc_push));
		assertEquals(R.drawable.sports_push_default, shadowOf(a.findViewById(R.id.sports_clubvc_push).getBackground()).getCreatedFromResId());
		tap(a.findViewById(R.id.sports_clubvc_share));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.sports_clubvc_quit));
		tap(a.popup.getContentView().findViewById(R.id.nn_confirm));
		assertEquals(40, shadowOf(a).getResultCode());
		assertFalse(member("CLUB1", "10001"));

		SportsClubsetViceCAPActivity again = open(SportsClubsetViceCAPActivity.class, "CLUB1", null);
		tap(again.findViewById(R.id.sports_clubvc_quit));
		tap(again.popup.getContentView().findViewById(R.id.nn_confirm));
		assertEquals("操作失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void creatingAClubChecksTheFormUploadsItsPhotosAndMakesTheUserCaptain() throws Exception {
		signIn();
		CommonUtils.loadDictionaries(RuntimeEnvironment.getApplication());
		settle();
		SportsCreClubActivity a = Robolectric.buildActivity(SportsCreClubActivity.class).setup().get();
		View create = a.findViewById(R.id.btn_creteam);
		String[] messages = {"请输入战队名称", "请输入战队最大人数", "请输入战队宣言", "请输入战队类型"};
		String[] values = {"浦东羽毛球队", "20", "一起飞"};
		int[] fields = {R.id.sports_createclub_name, R.id.sports_createclub_maxMember, R.id.sports_createclub_slogan};
		for (int i = 0; i < messages.length; i++) {
			tap(create);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			if (i < values.length) {
				((EditText) a.findViewById(fields[i])).setText(values[i]);
			}
		}
		tap(a.findViewById(R.id.sports_creteam_type));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("篮球", ((TextView) a.findViewById(R.id.sports_creteam_typeText)).getText().toString());
		tap(create);
		assertEquals("战队名称已存在", ShadowToast.getTextOfLatestToast());

		// The team photo slot (request code 2) gets a real file, the background (3) one that is gone.
		File photo = File.createTempFile("team", ".jpg");
		pick(a, R.id.sports_createclub_addBG, photo.getPath());
		pick(a, R.id.sports_createclub_addTP, "/gone/background.jpg");
		((EditText) a.findViewById(R.id.sports_createclub_name)).setText("张江篮球队");
		tap(create);
		assertEquals("战队创建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		JSONObject club = server.store.find("clubs", "corp_name", "张江篮球队");
		assertEquals("2", club.getString("sports_type"));
		assertTrue(club.getString("photo_key").endsWith(photo.getName()));
		assertTrue(club.isNull("backgroundphoto"));
		assertTrue(member(club.getString("id"), "10001"));
	}

	private void pick(Activity a, int button, String path) throws Exception {
		tap(a.findViewById(button));
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(path))));
	}

	@Test
	public void theClubHomeListsMembersAndPostsAndReloadsOnBothClubBroadcasts() throws Exception {
		signIn();
		SportsMyClubNewActivity home = open(SportsMyClubNewActivity.class, "CLUB1", null);
		ListView members = (ListView) home.findViewById(R.id.club_member_list);
		String[] labels = {"队", "副", null};
		for (int i = 0; i < labels.length; i++) {
			View row = members.getAdapter().getView(i, null, members);
			TextView type = (TextView) row.findViewById(R.id.club_member_type);
			assertEquals(labels[i], type.getVisibility() == View.GONE ? null : type.getText().toString());
		}
		members.getAdapter().getView(2, null, members).performClick();
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals(MyUserCenterActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("10001", profile.getStringExtra("cust_id"));

		ListView posts = (ListView) home.findViewById(R.id.club_post_list);
		TextView leader = (TextView) posts.getAdapter().getView(1, null, posts).findViewById(R.id.club_comment_name);
		TextView other = (TextView) posts.getAdapter().getView(0, null, posts).findViewById(R.id.club_comment_name);
		assertEquals("李四:", leader.getText().toString());
		assertEquals(home.getResources().getColor(R.color.club_leader_name_color), leader.getCurrentTextColor());
		assertEquals(home.getResources().getColor(R.color.text_blue), other.getCurrentTextColor());
		assertEquals("浦东羽毛球队", ((TextView) home.findViewById(R.id.title_text)).getText().toString());

		for (String action : new String[] {"update_sportsclub", "UPDATE_SPORTS_CLUB"}) {
			server.store.find("clubs", "id", "CLUB1").put("notice", action);
			home.sendBroadcast(new Intent(action));
			settle();
			assertEquals(action, ((TextView) home.findViewById(R.id.club_notice)).getText().toString());
		}
	}
}
