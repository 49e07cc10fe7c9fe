/*
 * Covers the location screen's two modes. Started with a "stadium" extra and map_type 0, it shows
 * the venue and navigates there, either through an installed map app or through a web route that
 * starts at the current city. Started with no extras, it lets the user pick an address by moving
 * the map and returns that address and its city code as the result. Both helpers build the screen
 * or read its labels.
 */
package com.evmetix.shsports.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.CurrentCity;
import com.evmetix.shsports.entities.StadiumEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangGuangLocationActivityTest extends ServerTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Activity showStadium(String row) {
		// Gson reads the lenient JSON row into a StadiumEntity, which goes to the screen as the
		// stadium extra.
		Intent intent = new Intent().putExtra("stadium", new Gson().fromJson(row, StadiumEntity.class)).putExtra("map_type", 0);
		return Robolectric.buildActivity(ChangGuangLocationActivity.class, intent).setup().get();
	}

	@Test
	public void stadiumMapNavigatesByTheMapAppOrByAWebRoute() {
		CurrentCity city = new CurrentCity();
		city.setCityLatitude("31.23");
		city.setCityLongitude("121.47");
		// The current city's coordinates become the start point of the web route.
		QSportsApplication.getInstance().setCurrentCity(city);
		Activity a = showStadium("{shop_name:'浦东羽毛球馆',shop_address:'锦绣路100号',lat:'31.221',lng:'121.544'}");
		assertEquals("场馆位置", text(a, R.id.common_title));
		assertEquals("浦东羽毛球馆", text(a, R.id.shop_name));
		// With no map app installed, the click must open the web route from the current city to
		// the stadium's lat and lng.
		a.findViewById(R.id.navi_button).performClick();
		assertEquals("http://m.amap.com/?from=31.23,121.47(from)&to=31.221,121.544(to)",
				shadowOf(a).getNextStartedActivity().getDataString());

		PackageInfo app = new PackageInfo();
		app.packageName = "com.autonavi.minimap";
		// Installing the map app's package in the shadow package manager switches navigation to
		// that app; the screen is rebuilt below so the new check applies.
		shadowOf(a.getPackageManager()).installPackage(app);
		a = showStadium("{shop_name:'静安游泳健身馆',shop_address:'南京西路300号',lat:'31.229',lng:'121.448'}");
		assertEquals("南京西路300号", text(a, R.id.shop_address));
		a.findViewById(R.id.navi_button).performClick();
		Intent navi = shadowOf(a).getNextStartedActivity();
		// The app intent carries the stadium's coordinates and is pinned to that package.
		assertEquals("androidamap://navi?sourceApplication=SportsApp&lat=31.229&lon=121.448&dev=1&style=2", navi.getDataString());
		assertEquals("com.autonavi.minimap", navi.getPackage());
	}

	@Test
	public void pickedAddressAndCityCodeGoBackToTheCaller() {
		// started as the profile and meet-up screens start it: no extras, for a result
		Activity a = Robolectric.buildActivity(ChangGuangLocationActivity.class, new Intent()).setup().get();
		// Idling the main looper lets the first address lookup for the map's starting position
		// finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("选择地址", text(a, R.id.common_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_layout).getVisibility());
		assertEquals("上海市黄浦区人民大道100号", text(a, R.id.address));

		MapView map = (MapView) a.findViewById(R.id.map);
		// a tap on the centre marker (pinned at the map's centre before its first layout: 0,0): no info window
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
		// No child views on the map means the tap opened no info window.
		assertEquals(0, map.getChildCount());
		map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.93, 116.46)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市朝阳区工人体育场北路6号", text(a, R.id.address));
		// Moving to 0,0 resolves to no address, so the toast shows and the earlier address is kept
		// for the result.
		map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(0, 0)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该地址获取不到，请选择新的地址", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("北京市朝阳区工人体育场北路6号", result.getStringExtra("choose_address"));
		// The city code is the one for the last address that resolved, not for 0,0.
		assertEquals("110000", result.getStringExtra("choose_cityCode"));
	}
}
