/*
 * Opens the meetup detail screen with a list item built from JSON, as the list screen passes it,
 * and checks what the screen loads from the test server. This covers the member count and avatars,
 * photos, comments, and which of the sign-up and cancel buttons show for the user. The other tests
 * cover the reload on the update broadcast, signing up and cancelling, sending comments, liking,
 * and the taps that share, open the organiser, dial, preview photos and list members. The counts
 * and title sit in the list's header view, so the helpers read them from there.
 */
package com.evmetix.shsports.activity.sportsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.image.ImagePreviewActivity;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp8301004;
import com.google.gson.Gson;

import cn.sharesdk.framework.ShareSDK;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SportsYYDDetailActivityTest extends ServerTest {

	/** Opened as MyYueyundongActivity opens it: the list row as "item", and "myyyyd_state". */
	private SportsYYDDetailActivity open(String id, String more) throws Exception {
		// Gson accepts the unquoted keys and single-quoted values. The text in more is spliced in
		// before the closing brace, so it must start with a comma. The item's comments '11' and
		// agrees '2' are the starting values that later checks count up from (12, 13 and 3).
		Resp8301004 item = new Gson().fromJson("{id:" + id + ",title:t,name:李四,sports_type:'1',gender:'0',pay_type:'3',totalperson:'3',"
				+ "joinperson:'1',comments:'11',agrees:'2',activity_status:'1'" + more + "}", Resp8301004.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsYYDDetailActivity.class)
				.putExtra("item", item).putExtra("myyyyd_state", "myyyd_normal");
		SportsYYDDetailActivity activity = Robolectric.buildActivity(SportsYYDDetailActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	private static View header(SportsYYDDetailActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Position 0 of the header-wrapped adapter is the header view itself, so this returns the
		// live header rather than a new row.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private void tap(SportsYYDDetailActivity activity, int id) throws Exception {
		View view = activity.findViewById(id);
		(view != null ? view : header(activity).findViewById(id)).performClick();
		settle();
	}

	@Test
	public void theDetailLoadsMembersPhotosCommentsAndTheButtonsOfTheUsersPart() throws Exception {
		// Opened before signing in: a signed-out user sees the sign-up button.
		assertEquals(View.VISIBLE, open("YD2", "").signUpButton.getVisibility()); // signed out
		signIn();
		// Makes customer 10001 a member of YD1. The later checks then expect the cancel button,
		// not sign-up, on YD1.
		server.store.table("meetup_members").add(new JSONObject().put("activity_id", "YD1").put("cust_id", "10001"));
		// YD3 is a copy of YD1 owned by 10001 with activity_status "2". For this meetup both
		// buttons are expected hidden and sign-up disabled.
		server.store.table("meetups").add(new JSONObject(server.store.find("meetups", "id", "YD1").toString())
				.put("id", "YD3").put("cust_id", "10001").put("activity_status", "2"));
		SportsYYDDetailActivity a = open("YD1", "");
		assertEquals("1人", text(header(a), R.id.yyd_members));
		assertEquals(1, ((ViewGroup) header(a).findViewById(R.id.ll_avatar)).getChildCount());
		assertEquals(2, ((ViewGroup) header(a).findViewById(R.id.ll_photo)).getChildCount());
		assertEquals(10, a.comments.size());
		assertEquals(View.GONE, a.signUpButton.getVisibility());
		assertEquals(View.VISIBLE, a.cancelSignUpButton.getVisibility());

		SportsYYDDetailActivity other = open("YD2", "");
		assertEquals(View.VISIBLE, other.signUpButton.getVisibility());
		assertEquals(View.GONE, other.cancelSignUpButton.getVisibility());
		SportsYYDDetailActivity own = open("YD3", ",activity_status:'2'");
		assertEquals(View.GONE, own.signUpButton.getVisibility());
		assertEquals(View.GONE, own.cancelSignUpButton.getVisibility());
		assertFalse("closed", own.signUpButton.isEnabled());
	}

	@Test
	public void aBroadcastReloadsTheMeetup() throws Exception {
		signIn();
		SportsYYDDetailActivity a = open("YD1", "");
		server.store.find("meetups", "id", "YD1").put("title", "改到周日");
		// The store is changed before the broadcast, so the header can only show the new title if
		// the screen fetched the meetup again.
		a.sendBroadcast(new Intent("UPDATE_SPORTS_FRAGMENT"));
		settle();
		assertEquals("改到周日", text(header(a), R.id.yyd_title));
		// Type and remark come from the reloaded server row, not from the item passed in the
		// intent.
		assertEquals("羽毛球", text(header(a), R.id.yyd_type));
		assertEquals("自带球拍", text(header(a), R.id.yyd_remark));
	}

	@Test
	public void signingUpAndCancellingSwapTheButtonsAndReloadTheMembers() throws Exception {
		signIn();
		SportsYYDDetailActivity a = open("YD1", "");
		tap(a, R.id.c_new_bottombutton);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.cancelSignUpButton.getVisibility());
		assertEquals("1人", text(header(a), R.id.yyd_members));
		tap(a, R.id.c_cancel_signup);
		assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.signUpButton.getVisibility());
		assertEquals("0人", text(header(a), R.id.yyd_members));

		// YD2 is full on the server, so signing up there returns the failure toast.
		tap(open("YD2", ""), R.id.c_new_bottombutton);
		assertEquals("报名失败报名人数已满", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsAreSentCountedAndReloadedFromTheFirstPage() throws Exception {
		signIn();
		SportsYYDDetailActivity a = open("YD1", "");
		tap(a, R.id.tv_send);
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		tap(a, R.id.comment_entry);
		assertEquals(View.VISIBLE, a.commentLayout.getVisibility());
		shadowOf(a).setCurrentFocus(a.commentInput); // Robolectric's window does not track focus
		((EditText) a.findViewById(R.id.et_publish)).setText(" 好 ");
		tap(a, R.id.tv_send);
		// The header count rises from the item's 11 to 12 after one comment is sent.
		assertEquals("12", text(header(a), R.id.yyd_comment_count));
		// Pretending a later page is loaded shows that sending reloads from the first page. The
		// list then holds 10 entries with the new comment first.
		a.currentPage = 2;
		a.loadComments();
		settle();
		((EditText) a.findViewById(R.id.et_publish)).setText("再来");
		tap(a, R.id.tv_send);
		assertEquals("13", text(header(a), R.id.yyd_comment_count));
		assertEquals(10, a.comments.size());
		assertEquals("再来", a.comments.get(0).getContent());
		// A successful send hides the comment input panel again.
		assertEquals(View.GONE, a.commentLayout.getVisibility());
	}

	@Test
	public void likingCountsOnceAndAnAgreedMeetupSaysSo() throws Exception {
		signIn();
		SportsYYDDetailActivity a = open("YD1", "");
		tap(a, R.id.good_container);
		// Liking raises the header count from 2 to 3.
		assertEquals("3", text(header(a), R.id.yyd_agree));
		// An item marked agreed '1' refuses a second like with a toast.
		tap(open("YD1", ",agreed:'1'"), R.id.good_container);
		assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOtherTapsShareListMembersOpenTheOrganiserDialAndPreview() throws Exception {
		signIn();
		SportsYYDDetailActivity a = open("YD1", ",phone:'13800000002',cust_id:'10002'");
		tap(a, R.id.c_new_todel);
		// The last share recorded by ShareSDK carries a download link with the user's key.
		assertEquals("http://wxtest.appserver.example/wx_iSports/html/promote_download.html?userkey=PK10001",
				ShareSDK.shared.get(ShareSDK.shared.size() - 1).get("url"));
		tap(a, R.id.yyd_creator);
		assertEquals(MyUserCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tap(a, R.id.phoneing);
		assertEquals("tel:13800000002", shadowOf(a).getNextStartedActivity().getDataString());
		((ViewGroup) header(a).findViewById(R.id.ll_photo)).getChildAt(1).performClick();
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra(ImagePreviewActivity.EXTRA_POSITION, -1));

		SportsYYDDetailActivity full = open("YD2", "");
		tap(full, R.id.phoneing);
		assertEquals("发起人未填写联系电话！", ShadowToast.getTextOfLatestToast());
		// The member list gets the loaded member rows under "item" and the meetup id under
		// "appoint_id".
		tap(full, R.id.ll_member);
		Intent members = shadowOf(full).getNextStartedActivity();
		assertEquals(1, ((java.util.List<?>) members.getSerializableExtra("item")).size());
		assertEquals("YD2", members.getStringExtra("appoint_id"));
	}
}
