/*
 * Follows meetup and club member flows across screens, starting each next screen from the intent
 * the last one recorded on its shadow. start() builds the screen with setup() and settles it. The
 * first test inserts meetup YD9 owned by the signed-in user, with one member and one agreement
 * row, then goes from the My Meetups list to the detail, the applicants list and an applicant's
 * profile. The second test takes club CLUB2 from its home screen through the captain's settings
 * into the members screen. It accepts an application, hands the captain role to another member,
 * then quits as a plain member so the home screen finishes on the returned result.
 */
package com.evmetix.shsports.activity.sportsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.activity.my.MyYueyundongActivity;
import com.evmetix.shsports.entities.Resp8101009;
import com.evmetix.shsports.entities.Resp8301004;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ClubMembersTest extends ServerTest {

	private <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aPublishedMeetupOpensFromMyMeetupsWithItsCountsAndListsItsApplicants() throws Exception {
		signIn();
		// org.json accepts these unquoted keys and values. cust_id 10001 makes the signed-in user
		// the owner, and activity_status is '1'.
		server.store.insert("meetups", new JSONObject("{id:YD9,title:新约,cust_id:'10001',sports_type:'1',gender:'0',pay_type:'3',"
				+ "totalperson:'4',address:a,start_datetime:'20310101090000',end_datetime:'20310101110000',activity_status:'1'}"));
		// One member row and one agreement row with agreetype "4" give joinperson 1 and agrees 1
		// below. With no comment rows, comments is 0.
		server.store.table("meetup_members").add(new JSONObject().put("activity_id", "YD9").put("cust_id", "10002"));
		server.store.table("agreements").add(new JSONObject().put("agreetype", "4").put("agreeid", "YD9").put("cust_id", "10002"));
		MyYueyundongActivity mine = start(MyYueyundongActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.activity_list_lv);
		// With a null view and position and id 0, performItemClick runs the list's item listener
		// for the first row, where the new meetup must be.
		list.performItemClick(null, 0, 0);
		// peek leaves the intent queued, so getNextStartedActivity can still take it when the
		// detail screen is started.
		Resp8301004 item = (Resp8301004) shadowOf(mine).peekNextStartedActivity().getSerializableExtra("item");
		assertEquals("YD9 张三 1 1 0", item.getId() + " " + item.getName() + " " + item.getJoinperson() + " " + item.getAgrees() + " " + item.getComments());

		SportsYYDDetailActivity detail = start(SportsYYDDetailActivity.class, shadowOf(mine).getNextStartedActivity());
		ListView comments = (ListView) detail.findViewById(R.id.listview);
		((HeaderViewListAdapter) comments.getAdapter()).getView(0, null, comments).findViewById(R.id.ll_member).performClick();
		Intent applicants = shadowOf(detail).getNextStartedActivity();
		assertEquals("YD9", applicants.getStringExtra("appoint_id"));
		SportsApplicationUserActivity a = start(SportsApplicationUserActivity.class, applicants);
		ListView users = (ListView) a.findViewById(R.id.application_user_list);
		android.view.View row = users.getAdapter().getView(0, null, users);
		// The title counts the applicants: one, 李四.
		assertEquals("报名用户(1) 李四", text(a.getWindow().getDecorView(), R.id.title_text) + " " + text(row, R.id.checkable_user_name));
		((CheckBox) row.findViewById(R.id.checkable_user_check)).setChecked(true);
		// Checking the box updates selectedCount on the screen itself.
		assertEquals(1, a.selectedCount);
		// A click on the row, not the box, opens that applicant's profile with cust_id 10002.
		row.performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(MyUserCenterActivity.class.getName() + " 10002", page.getComponent().getClassName() + " " + page.getStringExtra("cust_id"));
	}

	@Test
	public void theCaptainAcceptsAnApplicationHandsOverAndThenQuitsFromTheClubHome() throws Exception {
		signIn();
		Resp8101009 club = new Gson().fromJson(server.store.find("clubs", "id", "CLUB2").toString(), Resp8101009.class);
		SportsMyClubNewActivity home = start(SportsMyClubNewActivity.class, new Intent().putExtra("club", club));
		home.findViewById(R.id.iv_right).performClick();
		// The settings button opens its screen for a result, and membertype "3" marks the
		// signed-in user as captain of CLUB2.
		Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(SportsClubsetCAPActivity.class.getName() + " 3", settings.getComponent().getClassName() + " " + settings.getStringExtra("membertype"));
		SportsClubsetCAPActivity captain = start(SportsClubsetCAPActivity.class, settings);
		captain.findViewById(R.id.btn_sports_quit).performClick();
		// Confirming the captain's quit popup starts the members screen instead of quitting; that
		// intent is taken next.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_dialog_text_confirm).performClick();

		MyClubMembersActivity members = start(MyClubMembersActivity.class, shadowOf(captain).getNextStartedActivity());
		ListView applications = (ListView) members.findViewById(R.id.club_application_list);
		// The first application is 王五's, and there are two in all.
		assertEquals("王五 2", text(applications.getAdapter().getView(0, null, applications), R.id.tv_applicant_name) + " " + applications.getAdapter().getCount());
		applications.getAdapter().getView(0, null, applications).findViewById(R.id.btn_accept).performClick();
		settle();
		ListView list = (ListView) members.findViewById(R.id.club_members_list);
		// Accepting moves one application into the members list: 2 to 1 applications, and 3
		// members.
		assertEquals("1 3", applications.getAdapter().getCount() + " " + list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// Item 2 of the dialog for member row 1 passes the captain role. In the store, the
		// club_members row at index 3 gets member_type 3 and the one at index 2 drops to 1, and
		// row 1 now shows 队长.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		settle();
		assertEquals("设置成功 3 1", ShadowToast.getTextOfLatestToast() + " " + server.store.table("club_members").get(3).get("member_type")
				+ " " + server.store.table("club_members").get(2).get("member_type"));
		assertEquals("队长", text(list.getAdapter().getView(1, null, list), R.id.role_icon));

		home.findViewById(R.id.iv_right).performClick();
		settings = shadowOf(home).getNextStartedActivityForResult().intent;
		SportsClubsetActivity member = start(SportsClubsetActivity.class, settings);
		member.findViewById(R.id.rlt_club_out).performClick();
		member.quitPopup.getContentView().findViewById(R.id.btn_popup_confirm).performClick();
		settle();
		// The member screen's result code is handed to the home screen as an activity result, and
		// that result makes it finish.
		shadowOf(home).receiveResult(settings, shadowOf(member).getResultCode(), null);
		assertTrue(home.isFinishing());
	}
}
