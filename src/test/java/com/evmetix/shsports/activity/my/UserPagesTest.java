/*
 * Checks the post detail screen and a user's profile page against rows in server.store, which the
 * tests edit between steps so each assertion shows what the screen fetched. trend() opens the
 * detail screen for one post id and settles it, and text() reads a TextView. In the second test
 * the intent recorded when a commenter's avatar is clicked is reused to start the profile page, so
 * that intent's extras decide whose page opens and later edits to it carry over.
 */
package com.evmetix.shsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserPagesTest extends ServerTest {

	/**
	 * setup() runs the lifecycle through resume; settling before returning lets the first
	 * assertion see the loaded post and comments.
	 */
	private MyTrendDetailActivity trend(String id) throws Exception {
		MyTrendDetailActivity trend = Robolectric.buildActivity(MyTrendDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
		settle();
		return trend;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theTrendDetailShowsThePostAndItsCommentsAndReloadsBoth() throws Exception {
		signIn();
		MyTrendDetailActivity trend = trend("PO2");
		ListView comments = (ListView) trend.findViewById(R.id.trend_comment_list);
		// Joining the title and the comment count lets one assertion check both; post PO2 starts
		// with one comment.
		assertEquals("夜跑约伴 1", text(trend, R.id.trend_title) + " " + comments.getAdapter().getCount());
		server.store.find("posts", "id", "PO2").put("title", "夜跑约伴 (改)").put("content", "周三晚上");
		server.store.insert("comments", new JSONObject().put("objtype", "2").put("objid", "PO2").put("content", "加油"));
		// Both store edits happen before the "change_userinfo" broadcast, so the expected text
		// appears only if the post and its comments are fetched again. The count goes from 1 to 2
		// because of the comment row inserted with objtype "2" and objid "PO2".
		trend.sendBroadcast(new Intent("change_userinfo"));
		settle();
		assertEquals("夜跑约伴 (改) 周三晚上 2", text(trend, R.id.trend_title) + " " + text(trend, R.id.trend_content) + " "
				+ comments.getAdapter().getCount());
	}

	@Test
	public void aCommentersPageShowsThemAndFollowsAndUnfollowsThem() throws Exception {
		signIn();
		server.store.find("users", "cust_id", "10002").put("autograph", "爱跑步");
		// The starting size of "lovers" is kept so later checks compare against one more and then
		// the same size again, not fixed counts.
		int lovers = server.store.table("lovers").size();
		MyTrendDetailActivity trend = trend("PO2");
		ListView comments = (ListView) trend.findViewById(R.id.trend_comment_list);
		// getView builds a fresh view for row 0. Clicking its avatar only records the start intent
		// on the activity's shadow, which the next line takes.
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.simple_comment_avatar).performClick();
		Intent page = shadowOf(trend).getNextStartedActivity();
		MyUserCenterActivity a = Robolectric.buildActivity(MyUserCenterActivity.class, page).setup().get();
		settle();
		assertEquals("李四 爱跑步 关注", text(a, R.id.user_name) + " " + text(a, R.id.user_autograph) + " " + text(a, R.id.btn_follow));
		a.findViewById(R.id.btn_follow).performClick();
		settle();
		assertEquals("关注成功 取消关注 " + (lovers + 1), ShadowToast.getTextOfLatestToast() + " " + text(a, R.id.btn_follow) + " "
				+ server.store.table("lovers").size());
		// A new page built from the same intent now shows 取消关注, so this click unfollows and the
		// "lovers" table returns to its starting size.
		a = Robolectric.buildActivity(MyUserCenterActivity.class, page).setup().get();
		settle();
		a.findViewById(R.id.btn_follow).performClick();
		settle();
		assertEquals("已取消关注 关注 " + lovers, ShadowToast.getTextOfLatestToast() + " " + text(a, R.id.btn_follow) + " "
				+ server.store.table("lovers").size());
		// With user 10002's row removed, the next follow click gets the 该会员不存在 toast.
		server.store.table("users").remove(server.store.find("users", "cust_id", "10002"));
		a.findViewById(R.id.btn_follow).performClick();
		settle();
		assertEquals("该会员不存在", ShadowToast.getTextOfLatestToast());

		// putExtra changes the same intent object to the signed-in user's id 10001, and on one's
		// own page the follow button is hidden.
		MyUserCenterActivity own = Robolectric.buildActivity(MyUserCenterActivity.class, page.putExtra("cust_id", "10001")).setup().get();
		assertEquals(View.GONE, own.findViewById(R.id.btn_follow).getVisibility());
		// Once signed out, a follow click on the page built earlier opens LoginActivity instead.
		QSportsApplication.isLogin = false;
		a.findViewById(R.id.btn_follow).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
