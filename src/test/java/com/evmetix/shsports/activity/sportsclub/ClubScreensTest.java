/*
 * Covers each club screen against rows in server.store: member and vice-captain settings, creating
 * a club, the captain's and vice-captain's edits, and the club home. open() parses a club row into
 * Resp8101009 and passes it as "club" with a "membertype" extra (null where not needed), then
 * settles. tap() clicks and settles, and pick() answers an image picker with paths. member()
 * checks the "club_members" table directly, so quits and joins are checked in the store and not
 * only on screen. Screens opened earlier, such as the club home, stay live, so later asserts on
 * them show that changes reached them without reopening.
 */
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

import api.ApiUrls;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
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

	/**
	 * optString gives "" for a missing field, so a row without these fields just doesn't match.
	 */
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
		// getBoolean defaults to true, so false proves the toggle wrote the setting.
		assertFalse(a.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).getBoolean("ifPushClubMSG", true));
		assertEquals(R.drawable.ic_off, shadowOf(a.findViewById(R.id.rlt_club_msg_state).getBackground()).getCreatedFromResId());
		tap(a.findViewById(R.id.rlt_invite_member));
		// The invite shares a text naming the user and the club, and writes one row to
		// "operations".
		assertEquals("张三在动擎上加入了战队【浦东羽毛球队】,一起来加入吧！", ShareSDK.shared.get(ShareSDK.shared.size() - 1).get("text"));
		assertEquals(1, server.store.table("operations").size());

		tap(a.findViewById(R.id.rlt_club_out));
		assertTrue(a.quitPopup.isShowing());
		tap(a.quitPopup.getContentView().findViewById(R.id.btn_popup_confirm));
		// Confirming the quit sets result code 40, finishes the screen and removes the membership
		// row.
		assertEquals(40, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertFalse(member("CLUB1", "10001"));

		// For CLUB2, where the user is captain, the same quit gives the failure toast and the
		// screen stays open.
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
		// With no membertype given, the manage section is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.sportsclub_mangeact).getVisibility());
		tap(a.findViewById(R.id.sports_clubvc_push));
		assertEquals(R.drawable.sports_push_default, shadowOf(a.findViewById(R.id.sports_clubvc_push).getBackground()).getCreatedFromResId());
		tap(a.findViewById(R.id.sports_clubvc_share));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.sports_clubvc_quit));
		tap(a.popup.getContentView().findViewById(R.id.nn_confirm));
		assertEquals(40, shadowOf(a).getResultCode());
		assertFalse(member("CLUB1", "10001"));

		// After leaving, a second quit from a new screen fails because the membership row is gone.
		SportsClubsetViceCAPActivity again = open(SportsClubsetViceCAPActivity.class, "CLUB1", null);
		tap(again.findViewById(R.id.sports_clubvc_quit));
		tap(again.popup.getContentView().findViewById(R.id.nn_confirm));
		assertEquals("操作失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void creatingAClubChecksTheFormUploadsItsPhotosAndMakesTheUserCaptain() throws Exception {
		signIn();
		// Dictionaries are loaded and settled before the screen starts. Item 1 of the type dialog
		// is 篮球, stored as sports_type "2".
		CommonUtils.loadDictionaries(RuntimeEnvironment.getApplication());
		settle();
		SportsCreClubActivity a = Robolectric.buildActivity(SportsCreClubActivity.class).setup().get();
		View create = a.findViewById(R.id.btn_creteam);
		String[] messages = {"请输入战队名称", "请输入战队最大人数", "请输入战队宣言", "请输入战队类型"};
		String[] values = {"浦东羽毛球队", "20", "一起飞"};
		int[] fields = {R.id.sports_createclub_name, R.id.sports_createclub_maxMember, R.id.sports_createclub_slogan};
		// Each tap shows the toast for the first empty field, and that field is then filled so the
		// next tap reaches the next check. At i 3 no field remains, and the type is chosen through
		// its dialog.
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
		// The name 浦东羽毛球队 is already used by CLUB1, so a full form is still refused until the name
		// changes.
		assertEquals("战队名称已存在", ShadowToast.getTextOfLatestToast());

		// An empty pick puts the slot's own button back; then the team photo slot gets a real file,
		// the background one that is gone.
		pick(a, a.findViewById(R.id.sports_createclub_addTP));
		// An empty pick leaves the slot's add button as the container's first child.
		assertEquals(a.findViewById(R.id.sports_createclub_addTP), ((android.view.ViewGroup) a.findViewById(R.id.sports_createclub_tpcont)).getChildAt(0));
		File photo = File.createTempFile("team", ".jpg");
		pick(a, a.findViewById(R.id.sports_createclub_addTP), photo.getPath());
		// The background path doesn't exist, so the saved club has a null backgroundphoto.
		pick(a, a.findViewById(R.id.sports_createclub_addBG), "/gone/background.jpg");
		((EditText) a.findViewById(R.id.sports_createclub_name)).setText("张江篮球队");
		tap(create);
		assertEquals("战队创建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		JSONObject club = server.store.find("clubs", "corp_name", "张江篮球队");
		assertEquals("2", club.getString("sports_type"));
		// photo_key ends with the uploaded file's name, and the creator is added as a member.
		assertTrue(club.getString("photo_key").endsWith(photo.getName()));
		assertTrue(club.isNull("backgroundphoto"));
		assertTrue(member(club.getString("id"), "10001"));
	}

	/**
	 * The newest popup window shown anywhere in the app; each edit below reads its input from it.
	 */
	private static android.widget.PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void theCaptainEditsTheClubAndTheChangeReachesTheClubHome() throws Exception {
		signIn();
		SportsMyClubNewActivity home = open(SportsMyClubNewActivity.class, "CLUB2", null);
		// membertype "3" shows the leader-only options.
		SportsClubsetCAPActivity a = open(SportsClubsetCAPActivity.class, "CLUB2", "3");
		assertEquals(View.VISIBLE, a.findViewById(R.id.llayout_leader_only_option).getVisibility());
		tap(a.findViewById(R.id.rlayout_club_setting_notice));
		((EditText) popup().getContentView().findViewById(R.id.input_value)).setText("周日比赛");
		tap(popup().getContentView().findViewById(R.id.input_confirm));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(popup().isShowing());
		// The home screen, opened first, shows the new notice without being reopened.
		assertEquals("周日比赛", ((TextView) home.findViewById(R.id.club_notice)).getText().toString());

		tap(a.findViewById(R.id.rlayout_club_setting_maxmember));
		android.app.Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog.findViewById(R.id.btn_dialog_input_ok));
		// showedToast searches all toasts shown, not only the newest.
		assertTrue(ShadowToast.showedToast("请输入战队最大人数"));
		// The limit must be above the current member count and within 2 to 1000: 1 and 1001 are
		// refused, and 30 is saved on screen and in the store.
		String[][] tries = {{"1", "战队人数必须大于现有人数且在2~1000内"},
				{"1001", "战队人数必须大于现有人数且在2~1000内"}, {"30", "修改成功"}};
		for (String[] attempt : tries) {
			((EditText) dialog.findViewById(R.id.editor_dialog_input)).setText(attempt[0]);
			tap(dialog.findViewById(R.id.btn_dialog_input_ok));
			assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("30", a.maxMemberText.getText().toString());
		assertEquals("30", server.store.find("clubs", "id", "CLUB2").getString("max_member_num"));

		File photo = File.createTempFile("avatar", ".jpg");
		// The album's first child is the tap target that picks the club photo.
		pick(a, ((android.view.ViewGroup) a.findViewById(R.id.fayout_club_album)).getChildAt(0), photo.getPath());
		assertTrue(server.store.find("clubs", "id", "CLUB2").getString("photo_key").endsWith(photo.getName()));

		tap(a.findViewById(R.id.btn_sports_quit));
		// A captain can't quit. Confirming the popup opens the members screen for CLUB2 and closes
		// this one.
		assertEquals("需要队长转让后，才能退出战队",
				((TextView) popup().getContentView().findViewById(R.id.txv_dialog_text)).getText().toString());
		tap(popup().getContentView().findViewById(R.id.btn_dialog_text_confirm));
		Intent members = shadowOf(a).getNextStartedActivity();
		assertEquals("CLUB2", members.getStringExtra("clubid"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aViceCaptainEditsSharesIsRefusedOnceDemotedAndQuitsThroughTheConfirmDialog() throws Exception {
		signIn();
		SportsMyClubNewActivity home = open(SportsMyClubNewActivity.class, "CLUB1", null);
		// membertype "2" hides the leader-only options.
		SportsClubsetCAPActivity a = open(SportsClubsetCAPActivity.class, "CLUB1", "2");
		assertEquals(View.GONE, a.findViewById(R.id.llayout_leader_only_option).getVisibility());
		tap(a.findViewById(R.id.rlayout_club_setting_share));
		assertEquals(ApiUrls.PROMOTE_URL + "?userkey=PK10001", ShareSDK.shared.get(ShareSDK.shared.size() - 1).get("url"));
		tap(a.findViewById(R.id.rlayout_club_setting_slogan));
		EditText input = (EditText) popup().getContentView().findViewById(R.id.input_value);
		// The popup starts with the current slogan, which the store keeps under "slogon".
		assertEquals("一起飞", input.getText().toString());
		input.setText("飞得更高");
		tap(popup().getContentView().findViewById(R.id.input_confirm));
		assertEquals("飞得更高", server.store.find("clubs", "id", "CLUB1").getString("slogon"));

		// Setting member_type "1" on the row at index 1 makes the next edit fail with the captain
		// and vice-captain toast.
		server.store.table("club_members").get(1).put("member_type", "1");
		tap(a.findViewById(R.id.rlayout_club_setting_introduction));
		tap(popup().getContentView().findViewById(R.id.input_confirm));
		assertEquals("只有队长和副队长可以修改战队", ShadowToast.getTextOfLatestToast());

		tap(a.findViewById(R.id.btn_sports_quit));
		// Here the quit is confirmed through a dialog's right_btn. The home screen's members list
		// then drops to one.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
		assertTrue(a.isFinishing());
		assertFalse(member("CLUB1", "10001"));
		assertEquals(1, home.members.size());
	}

	/**
	 * Clicks the button, takes the picker intent started for a result and answers RESULT_OK with
	 * the given paths as "select_result". With no paths the list is empty.
	 */
	private void pick(Activity a, View button, String... paths) throws Exception {
		tap(button);
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(paths))));
		settle();
	}

	/** The member rows' labels, null where hidden. */
	private static java.util.List<String> labels(SportsMyClubNewActivity home) {
		// Builds each row's view afresh and reads its type label, so the result reflects the
		// adapter's data, not what is on screen.
		ListView members = (ListView) home.findViewById(R.id.club_member_list);
		java.util.List<String> labels = new ArrayList<String>();
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			TextView type = (TextView) members.getAdapter().getView(i, null, members).findViewById(R.id.club_member_type);
			labels.add(type.getVisibility() == View.GONE ? null : type.getText().toString());
		}
		return labels;
	}

	@Test
	public void theClubHomeListsMembersAndPostsAndReloadsOnBothClubBroadcasts() throws Exception {
		signIn();
		SportsMyClubNewActivity home = open(SportsMyClubNewActivity.class, "CLUB2", null);
		// CLUB2 lists the captain as 队 with the second label hidden; CLUB1 shows 队 and 副.
		assertEquals(Arrays.asList("队", null), labels(home));
		assertEquals(Arrays.asList("队", "副"), labels(open(SportsMyClubNewActivity.class, "CLUB1", null)));
		ListView members = (ListView) home.findViewById(R.id.club_member_list);
		members.getAdapter().getView(1, null, members).performClick();
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals(MyUserCenterActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("10002", profile.getStringExtra("cust_id"));

		ListView posts = (ListView) home.findViewById(R.id.club_post_list);
		TextView other = (TextView) posts.getAdapter().getView(0, null, posts).findViewById(R.id.club_comment_name);
		TextView leader = (TextView) posts.getAdapter().getView(1, null, posts).findViewById(R.id.club_comment_name);
		// Post row 1 is the captain's: its name has a colon and the leader color, while row 0 uses
		// text_blue.
		assertEquals("张三:", leader.getText().toString());
		assertEquals(home.getResources().getColor(R.color.club_leader_name_color), leader.getCurrentTextColor());
		assertEquals(home.getResources().getColor(R.color.text_blue), other.getCurrentTextColor());
		assertEquals("徐汇篮球队", ((TextView) home.findViewById(R.id.title_text)).getText().toString());

		// Each action writes its own name into the notice first, so every assertion proves that
		// this broadcast, and not the previous one, caused the reload.
		for (String action : new String[] {"update_sportsclub", "UPDATE_SPORTS_CLUB"}) {
			server.store.find("clubs", "id", "CLUB2").put("notice", action);
			home.sendBroadcast(new Intent(action));
			settle();
			assertEquals(action, ((TextView) home.findViewById(R.id.club_notice)).getText().toString());
		}
	}
}
