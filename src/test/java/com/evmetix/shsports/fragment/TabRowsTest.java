/*
 * Checks that tapping a row in each launcher tab starts the expected screen with the extras that
 * screen reads. launch() signs in and builds MainActivity, tab() opens a tab's fragment by its
 * "tab"+index tag, and tap() clicks a list row and returns the intent started for it. open()
 * checks the intent's target class and builds that screen from the intent, so its onCreate
 * consumes the extras, and some tests go on from there into further screens. Static
 * QSportsApplication flags are reset in launch() because tests sign out.
 */
package com.evmetix.shsports.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.Resp8101009;
import com.evmetix.shsports.entities.Resp8301004;
import com.evmetix.shsports.widget.ExpandTabView;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tabs' rows, tapped from the launcher, open their screens with the extras those read.
 */
public class TabRowsTest extends ServerTest {

	Application app = RuntimeEnvironment.getApplication();
	MainActivity main;

	void launch() throws Exception {
		QSportsApplication.located = false;
		QSportsApplication.cityChangeEnabled = true;
		signIn();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		settle();
	}

	@SuppressWarnings("unchecked")
	<T> T tab(int index) throws Exception {
		((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
		settle();
		return (T) main.getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	/** Taps row position of list and returns the screen started, as Android starts it. */
	Intent tap(RowList list, int position) {
		list.listView.performItemClick(null, position, position);
		// Robolectric removes and returns the earliest recorded start not yet read, so each tap
		// must be followed by exactly one read.
		return shadowOf(main).getNextStartedActivity();
	}

	<T extends Activity> T open(Intent intent, Class<T> screen) throws Exception {
		// The intent's target class is checked first, so a wrong target fails here rather than
		// inside the screen's setup.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void venuesFollowTheRegionAfterCancelPageOnAndOpenTheVenue() throws Exception {
		// These twenty venues join the five in the store, making 25. The first page holds 20 and
		// the second the remaining 5.
		for (int i = 1; i <= 20; i++) {
			server.store.insert("stadiums", new JSONObject().put("id", "N" + i).put("shop_name", "新馆" + i)
					.put("region_code", "310000").put("shop_score", "4").put("lng", "121.5").put("lat", "31.2"));
		}
		// saved region 上海, located in 南京: 取消 keeps 上海
		QSportsApplication.getInstance().setRegion(new Gson().fromJson(
				"{region_code:'310000',regionname:'上海市',latitude:'31.2304',longitude:'121.4737'}", Resp6002003.class));
		System.setProperty(AMapLocationClient.POSITION_PROPERTY, "32.055,118.8");
		launch();
		// The city-change dialog is answered with its negative button, keeping the saved region.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negative).performClick();
		settle();
		ChangGuanFragmentNew venues = tab(0);
		assertEquals(20, venues.stadiums.size());
		assertEquals(View.VISIBLE, venues.list.moreView.getVisibility());
		venues.list.moreView.performClick();
		settle();
		// After more, page 2 holds 25 venues, with a marker for each, and the last one is still in
		// region 310000.
		assertEquals(2, venues.pageNo);
		assertEquals(25, venues.stadiums.size());
		assertEquals(25, venues.markers.size());
		assertEquals("310000", venues.stadiums.get(24).getRegion_code());
		ListView list = venues.list.listView;
		// Row 24 is built through the adapter to confirm the shown name matches names.get(24).
		View row = list.getAdapter().getView(24, null, list);
		assertEquals(venues.list.names.get(24), ((TextView) row.findViewById(R.id.stadium_list_name)).getText().toString());
		Intent detail = tap(venues.list, 24);
		// The detail gets the id of the tapped row's data.
		assertEquals(venues.list.rows.get(24).getString("id"), detail.getStringExtra("id"));
	}

	@Test
	public void meetupRowsOpenTheDetailWithTheItemAndItsState() throws Exception {
		launch();
		SportsFragmentNew sports = tab(1);
		Intent detail = tap(sports.list, 0);
		Resp8301004 item = (Resp8301004) detail.getSerializableExtra("item");
		assertEquals("游泳打卡", item.getTitle());
		// A row from tab 0 carries myyyd_applys under the key myyyyd_state.
		assertEquals("myyyd_applys", detail.getStringExtra("myyyyd_state"));
		// The detail screen shows the title of the item it received.
		View shown = open(detail, com.evmetix.shsports.activity.sportsclub.SportsYYDDetailActivity.class).findViewById(R.id.yyd_title);
		assertEquals(item.getTitle(), ((TextView) shown).getText().toString());
	}

	@Test
	public void clubRowsOpenTheClubHomeAndSignedInUsersCreateAClub() throws Exception {
		launch();
		SportsClubFragment clubs = tab(2);
		Intent home = tap(clubs.list, 1);
		// Row 1 passes its club object, and the club home screen titles itself with the club's
		// name.
		assertEquals("徐汇篮球队", ((Resp8101009) home.getSerializableExtra("club")).getCorp_name());
		assertEquals("徐汇篮球队", title(open(home, com.evmetix.shsports.activity.sportsclub.SportsMyClubNewActivity.class)));
		View create = clubs.getView().findViewById(R.id.create_club);
		create.performClick();
		assertEquals("SportsCreClubActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		// Signed out, the same create button opens LoginActivity instead.
		QSportsApplication.isLogin = false;
		create.performClick();
		assertEquals("LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
	}

	@Test
	public void activityRowsOpenTheirVoteGameOrPageAndTheVoteItsIntro() throws Exception {
		launch();
		CompetitionFragment competition = tab(3);
		// Row 0 of the match list opens the vote screen with id V1 and the row's title.
		Intent vote = tap(competition.matchList, 0);
		assertEquals("V1", vote.getStringExtra("id"));
		assertEquals("全民健身月", vote.getStringExtra("title"));
		Activity voteScreen = open(vote, com.evmetix.shsports.activity.theme.VoteActivity.class);
		assertEquals("全民健身月", title(voteScreen));
		// The right-hand title button starts the intro screen with the intro extra.
		voteScreen.findViewById(R.id.iv_right).performClick();
		Intent intro = shadowOf(voteScreen).getNextStartedActivity();
		assertEquals("http://wxtest.appserver.example/vote/v1_intro.html", intro.getStringExtra("intro"));
		open(intro, com.evmetix.shsports.activity.theme.VoteIntroActivity.class);

		// Row 1 of the event list opens the lucky game list. Row 2 opens a web page that gets url
		// and title extras.
		open(tap(competition.eventList, 1), com.evmetix.shsports.activity.luckygame.LuckyGameListActivity.class);
		Intent page = tap(competition.eventList, 2);
		assertEquals(com.evmetix.shsports.activity.games.CompetitionNewsWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wxtest.appserver.example/activity/ac3.html", page.getStringExtra("url"));
		assertEquals("秦淮龙舟赛", page.getStringExtra("title"));
	}

	@Test
	public void trendRowsOpenTheTrend() throws Exception {
		launch();
		SportsTrendFragment trends = tab(4);
		Intent detail = tap(trends.list, 1);
		assertEquals(com.evmetix.shsports.activity.my.MyTrendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("PO2", detail.getStringExtra("id"));
	}

	@Test
	public void theTeacherPageOpensTheCourseScreens() throws Exception {
		launch();
		View classes = ((ClassFragment) tab(5)).getView();
		// tab_bar_right switches the class tab to its teacher page, where the filters live.
		classes.findViewById(R.id.tab_bar_right).performClick();
		// the teacher filters' options are OptionSelectAdapter rows: a tap chooses and highlights one
		ExpandTabView filters = (ExpandTabView) classes.findViewById(R.id.expandtab_view);
		// Filter 3 is the sort order. Its options appear in a popup list, and row 2 is 好评优先.
		filters.getChildAt(3).performClick();
		ListView sorts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		sorts.getAdapter().getView(2, null, sorts).performClick();
		settle();
		assertEquals("好评优先", ((TextView) filters.getChildAt(3)).getText().toString());
		// The chosen option's row is drawn with the option_selected colour.
		assertEquals(main.getResources().getColor(R.color.option_selected),
				((ColorDrawable) sorts.getAdapter().getView(2, null, sorts).getBackground()).getColor());
		classes.findViewById(R.id.order_button_detail).performClick();
		Activity teacher = open(shadowOf(main).getNextStartedActivity(), com.evmetix.shsports.activity.teacher.TeacherDetailActivity.class);
		int[] buttons = { R.id.course_add, R.id.course_modify, R.id.course_detail };
		Class<?>[] screens = { com.evmetix.shsports.activity.teacher.CourseAddActivity.class,
				com.evmetix.shsports.activity.teacher.CourseModifyActivity.class,
				com.evmetix.shsports.activity.teacher.CourseDetailActivity.class };
		// Each course button opens its own screen; open() checks the target and builds it.
		for (int i = 0; i < buttons.length; i++) {
			teacher.findViewById(buttons[i]).performClick();
			open(shadowOf(teacher).getNextStartedActivity(), screens[i].asSubclass(Activity.class));
		}
	}
}
