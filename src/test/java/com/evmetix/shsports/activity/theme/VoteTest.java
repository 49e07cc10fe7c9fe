/*
 * Exercises the vote screens against the test server, signed in before every test. The detail
 * screen shows votes, rank, distance to the place above and the button text; one vote spends the
 * allowance and sets RESULT_OK. For a vote that has ended, the server's message is shown and the
 * count stays the same. The grid lists the objects, votes from a row, opens the detail with
 * request code 200 and reloads when that returns OK. It sends a signed-out user to login, and
 * links only the banners that are given a listener. The intro screen loads its page in a web view.
 */
package com.evmetix.shsports.activity.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.shsports.activity.login.LoginActivity;
import com.evmetix.shsports.entities.VoteStadiumEntity7301308;
import com.google.gson.Gson;

import api.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class VoteTest extends ServerTest {

	@Before
	public void signInFirst() throws Exception {
		signIn();
	}

	@Test
	public void theDetailShowsCountsAndRankAndAVoteSpendsTheAllowance() throws Exception {
		VoteDetailActivity first = detail("O1", "V1");
		// counts() reads votes/rank/diff/button text. O1 ranks first, so the diff and rank hint
		// are hidden and its message says so.
		assertEquals("10/1/0/已投", counts(first));
		assertEquals(View.GONE, first.findViewById(R.id.vote_detail_diff_txt_view).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.vote_detail_rank_hint_view).getVisibility());
		assertEquals("我的第一需要你,朋友们继续帮我投票吧!", text(first, R.id.vote_detail_message_view));
		assertEquals("挥拍就来浦东", text(first, R.id.vote_detail_slogan_view));
		assertEquals(View.VISIBLE, first.findViewById(R.id.vote_detail_slogan_label_view).getVisibility());

		VoteDetailActivity detail = detail("O2", "V1");
		assertEquals("最美球场评选", text(detail, R.id.title_text));
		assertEquals("徐汇篮球中心", text(detail, R.id.vote_detail_name_view));
		// O2 starts at 8 votes, rank 2 and 2 behind the place above.
		assertEquals("8/2/2/投票", counts(detail));

		detail.findViewById(R.id.vote_detail_vote_button).performClick();
		settle();
		// One vote takes O2 to 9 and the gap to 1, and the button text says the allowance is used
		// up.
		assertEquals("9/2/1/投票次数已用完", counts(detail));
		// RESULT_OK is what lets the grid that started this screen reload its counts.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// Toasts are cleared so that the second click can be shown to produce no toast at all once
		// the allowance is spent.
		ShadowToast.reset();
		detail.findViewById(R.id.vote_detail_vote_button).performClick();
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());

		first.findViewById(R.id.vote_detail_toast_button).performClick();
		Intent attention = shadowOf(first).getNextStartedActivity();
		assertEquals(AttentionActivity.class.getName(), attention.getComponent().getClassName());
		assertEquals(ApiUrls.ATTENTION_URL, attention.getStringExtra("url"));
		assertEquals("关注我们", attention.getStringExtra("title"));
	}

	@Test
	public void aVoteThatHasEndedIsRefusedWithTheServersMessage() throws Exception {
		VoteDetailActivity detail = detail("O4", "V2");
		detail.findViewById(R.id.vote_detail_vote_button).performClick();
		settle();
		assertEquals("该投票已结束", ShadowToast.getTextOfLatestToast());
		// The refused vote leaves the count at 3.
		assertEquals("3", text(detail, R.id.vote_detail_vote_txt_view));
	}

	@Test
	public void theGridListsTheObjectsAndItsButtonsVoteOrOpenTheDetailAndBannersLink() throws Exception {
		VoteActivity vote = Robolectric.buildActivity(VoteActivity.class,
				new Intent().putExtra("id", "V1").putExtra("title", "最美球场评选")).setup().get();
		settle();
		GridView grid = (GridView) vote.findViewById(R.id.vote_grid_view);
		assertEquals(3, grid.getCount());
		// Row 1 is O2, the second object in the grid.
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("徐汇篮球中心/8票", text(row, R.id.vote_name_txt_view) + "/" + text(row, R.id.vote_num_txt));
		row.findViewById(R.id.vote_txt_button).performClick();
		settle();
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// The row is fetched again because the adapter's data changed after the vote.
		assertEquals("9票", text(grid.getAdapter().getView(1, null, grid), R.id.vote_num_txt));

		row.findViewById(R.id.vote_icon_imag_view).performClick();
		ShadowActivity.IntentForResult started = shadowOf(vote).getNextStartedActivityForResult();
		assertEquals(200, started.requestCode);
		assertEquals("O2", ((VoteStadiumEntity7301308) started.intent.getSerializableExtra("obj")).getId());
		assertEquals("V1/最美球场评选", started.intent.getStringExtra("id") + "/" + started.intent.getStringExtra("title"));
		// O3's count is changed in the store before the OK result, so the 7 shown after settling
		// can only come from a reload.
		server.store.find("vote_objects", "id", "O3").put("nums", 7);
		shadowOf(vote).receiveResult(started.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals("7票", text(grid.getAdapter().getView(2, null, grid), R.id.vote_num_txt));
		// Signed out, the same vote button opens the login screen instead of voting.
		QSportsApplication.isLogin = false;
		row.findViewById(R.id.vote_txt_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(vote).getNextStartedActivity().getComponent().getClassName());

		assertEquals(2, vote.bannerViews.size());
		vote.bannerViews.get(0).performClick();
		Intent link = shadowOf(vote).getNextStartedActivity();
		assertEquals(CompetitionNewsWebviewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://wxtest.appserver.example/vote/v1.html/链接", link.getStringExtra("url") + "/" + link.getStringExtra("title"));
		// Only the first banner gets a click listener.
		assertFalse(vote.bannerViews.get(1).hasOnClickListeners());
	}

	@Test
	public void theGridOfAVoteThatHasEndedRefusesVotes() throws Exception {
		VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, new Intent().putExtra("id", "V2")).setup().get();
		settle();
		GridView grid = (GridView) vote.findViewById(R.id.vote_grid_view);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.vote_txt_button).performClick();
		assertEquals("该投票已结束", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theIntroLoadsItsPageInTheWebView() {
		VoteIntroActivity intro = Robolectric.buildActivity(VoteIntroActivity.class,
				new Intent().putExtra("intro", "http://wxtest.appserver.example/vote/intro.html")).setup().get();
		assertEquals("投票说明", text(intro, R.id.title_text));
		assertEquals(View.GONE, intro.findViewById(R.id.vote_intro_text_view).getVisibility());
		assertEquals("http://wxtest.appserver.example/vote/intro.html",
				shadowOf((WebView) intro.findViewById(R.id.vote_intro_web_view)).getLastLoadedUrl());
	}

	private VoteDetailActivity detail(String objectId, String voteId) throws Exception {
		// The entity carries only the id; the detail screen loads the rest from the server.
		VoteStadiumEntity7301308 entity = new Gson().fromJson("{\"id\":\"" + objectId + "\"}",
				VoteStadiumEntity7301308.class);
		Intent intent = new Intent().putExtra("obj", entity).putExtra("title", "最美球场评选").putExtra("id", voteId);
		VoteDetailActivity activity = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	private static String counts(Activity a) {
		return text(a, R.id.vote_detail_vote_txt_view) + "/" + text(a, R.id.vote_detail_rank_txt_view) + "/"
				+ text(a, R.id.vote_detail_diff_txt_view) + "/" + text(a, R.id.vote_detail_vote_button);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
