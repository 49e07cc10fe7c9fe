/*
 * Opens the sixth main tab of MainActivity after placing the user in region 310000 at fixed
 * coordinates and loading the dictionaries. The setup keeps that tab's root view and finds its
 * ClassClassFragment and TeacherFragment children by type. One test switches the two tabs and
 * presses the detail button, which swaps the teacher view between its empty layout and its list
 * and starts the teacher detail each time. The other changes the city, sort, region and sport
 * filters, and uses tap to read which venue a marker click shows. Transactions run through
 * executePendingTransactions and server replies through settle before every check.
 */
package com.evmetix.shsports.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.teacher.TeacherDetailActivity;
import com.evmetix.shsports.entities.CurrentCity;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ClassFragmentTest extends ServerTest {

	private MainActivity host;
	private View view;
	private Fragment classes;
	private TeacherFragment teachers;

	@Before
	public void showClassFragment() throws Exception {
		signIn();
		CurrentCity city = new CurrentCity();
		city.setCityCode("310000");
		// City and region are set before setupActivity, so the fragments find them when they first
		// start.
		QSportsApplication.getInstance().setCurrentCity(city);
		Resp6002003 located = new Resp6002003();
		located.setLatitude("31.2304");
		located.setLongitude("121.4737");
		located.setRegion_code("310000");
		QSportsApplication.getInstance().setRegion(located);
		CommonUtils.loadDictionaries(RuntimeEnvironment.getApplication());
		host = Robolectric.setupActivity(MainActivity.class);
		((LinearLayout) host.findViewById(R.id.main_tabs)).getChildAt(5).performClick();
		// The tab click only queues a fragment transaction. Running it now creates tab5 and its
		// children before settle delivers their requests.
		host.getSupportFragmentManager().executePendingTransactions();
		settle();
		view = host.getSupportFragmentManager().findFragmentByTag("tab5").getView();
		// The children carry no known tags, so they are picked out by type.
		for (Fragment child : host.getSupportFragmentManager().getFragments()) {
			if (child instanceof ClassClassFragment) {
				classes = child;
			} else if (child instanceof TeacherFragment) {
				teachers = (TeacherFragment) child;
			}
		}
	}

	@Test
	public void tabsSwitchAndTheDetailButtonTogglesMapAndListAndOpensTheTeacher() throws Exception {
		assertFalse(classes.isHidden());
		assertTrue(teachers.isHidden());
		View detail = view.findViewById(R.id.order_button_detail);
		// The detail button starts hidden while the class tab is shown.
		assertEquals(View.GONE, detail.getVisibility());

		view.findViewById(R.id.tab_bar_right).performClick();
		host.getSupportFragmentManager().executePendingTransactions();
		assertFalse(teachers.isHidden());
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(host.getResources().getColor(R.color.shsports_blue),
				((TextView) view.findViewById(R.id.tab_title_teacher)).getCurrentTextColor());

		// The first press shows the empty layout in place of the list and starts a teacher detail.
		detail.performClick();
		assertEquals(View.VISIBLE, teachers.getView().findViewById(R.id.rl_empty).getVisibility());
		assertEquals(View.GONE, teachers.getView().findViewById(R.id.pull_refresh_view).getVisibility());
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(TeacherDetailActivity.class.getName(), started.getComponent().getClassName());
		// The second press brings the list back and starts the detail activity again.
		detail.performClick();
		assertEquals(View.VISIBLE, teachers.getView().findViewById(R.id.pull_refresh_view).getVisibility());
		assertEquals(TeacherDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		view.findViewById(R.id.tab_bar_left).performClick();
		host.getSupportFragmentManager().executePendingTransactions();
		assertTrue(teachers.isHidden());
		assertEquals(View.GONE, detail.getVisibility());
	}

	@Test
	public void theLocationSearchesNearbyAndFiltersNarrowTheVenuesShownOnTheMap() throws Exception {
		// The region list holds four entries, with 徐汇区 at index 2.
		assertEquals(4, teachers.regionView.getCount());
		assertEquals("徐汇区", teachers.regionView.getItemAtPosition(2));

		// The city change broadcast makes the fragment reload its sport tabs and venues, and
		// settle delivers the replies.
		host.sendBroadcast(new Intent("qsport_city_change"));
		settle();
		LinearLayout tabs = (LinearLayout) teachers.getView().findViewById(R.id.lin_tab);
		assertEquals("篮球", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals("徐汇篮球中心", tap(31.188, 121.437));
		assertEquals("徐汇区漕溪北路200号", ((TextView) teachers.getView().findViewById(R.id.address)).getText().toString());
		// A point with no matching venue keeps the info panel closed, so tap returns null.
		assertNull(tap(32.007, 118.727));
		// a sort chosen before any region sends region_code "0", which means any region
		teachers.expandTabView.getChildAt(3).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.performItemClick(null, 2, 2);
		settle();
		// After choosing a sort, the Pudong venue appears, because region_code 0 searches every
		// region.
		assertEquals("浦东羽毛球馆", tap(31.221, 121.544));

		// Region entry 0 keeps the Pudong venue in view, so it does not narrow the search.
		teachers.regionView.performItemClick(null, 0, 0);
		settle();
		assertEquals("浦东羽毛球馆", tap(31.221, 121.544));
		tabs.getChildAt(2).performClick();
		settle();
		// The 篮球 tab drops the badminton venue and keeps the basketball centre.
		assertNull(tap(31.221, 121.544));
		assertEquals("徐汇篮球中心", tap(31.188, 121.437));

		teachers.expandTabView.getChildAt(3).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.performItemClick(null, 2, 2);
		settle();
		assertEquals("浦东羽毛球馆", tap(31.221, 121.544));
		// The sort tab shows the option chosen, while the price tab keeps its default label.
		assertEquals("好评优先", ((TextView) teachers.expandTabView.getChildAt(3)).getText().toString());
		assertEquals("价格排序", ((TextView) teachers.expandTabView.getChildAt(2)).getText().toString());

		teachers.regionView.performItemClick(null, 2, 2);
		settle();
		// With region 2 chosen on top of the sport and sort filters, a tap at the centre's point
		// leaves the panel closed.
		assertNull(tap(31.188, 121.437));
	}

	/** Taps the map at a place: the venue name the info panel shows, or null when it stays closed. */
	private String tap(double lat, double lng) {
		// The map click comes first, so a panel left open by an earlier tap cannot answer for this
		// one.
		teachers.onMapClick(null);
		// The marker is built fresh at the given point, so the fragment must match it to a venue
		// by position.
		teachers.onMarkerClick(new Marker(teachers.aMap, new MarkerOptions().position(new LatLng(lat, lng))));
		View info = teachers.getView().findViewById(R.id.ll_info);
		return info.getVisibility() == View.VISIBLE
				? ((TextView) info.findViewById(R.id.masterName)).getText().toString() : null;
	}
}
