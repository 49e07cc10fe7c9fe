package com.evmetix.shsports.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.Marker;
import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.Resp7101303;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TeacherTabTest extends ServerTest {

	private TeacherFragment teachers;

	/**
	 * A start with a saved region where locating finds no city: the start's city broadcast goes
	 * out before the 课程 tab exists, and the teacher map still loads for the saved region.
	 */
	@Test
	public void theFirstOpenShowsTheRegionsTeachersAndTypesAndATypeOrAPriceOrderChangesTheMarkers() throws Exception {
		System.setProperty(AMapLocationClient.POSITION_PROPERTY, "0,0");
		QSportsApplication.located = false;
		QSportsApplication.getInstance().setCurrentCity(null);
		Resp6002003 saved = new Resp6002003();
		saved.setRegion_code("310000");
		saved.setLatitude("31.2304");
		saved.setLongitude("121.4737");
		QSportsApplication.getInstance().setRegion(saved);
		MainActivity host = Robolectric.setupActivity(MainActivity.class);
		settle();
		QSportsApplication.getInstance().setRegionList(null); // the 课程 tab fetches the regions itself
		((LinearLayout) host.findViewById(R.id.main_tabs)).getChildAt(5).performClick();
		host.getSupportFragmentManager().executePendingTransactions();
		for (Fragment child : host.getSupportFragmentManager().getFragments()) {
			if (child instanceof TeacherFragment) {
				teachers = (TeacherFragment) child;
			}
		}
		host.getSupportFragmentManager().findFragmentByTag("tab5").getView().findViewById(R.id.tab_bar_right).performClick();
		settle();
		assertEquals("[静安游泳健身馆, 徐汇篮球中心, 浦东羽毛球馆, 长宁网球中心, 闵行羽毛球馆]", markers());
		assertEquals("徐汇区", teachers.regionView.getItemAtPosition(2));

		choose(3, 2); // 好评优先
		assertEquals("[徐汇篮球中心, 浦东羽毛球馆, 长宁网球中心, 静安游泳健身馆, 闵行羽毛球馆]", markers());
		choose(2, 3); // 价格从高到低
		assertEquals("[长宁网球中心, 徐汇篮球中心, 浦东羽毛球馆, 闵行羽毛球馆, 静安游泳健身馆]", markers());
		choose(2, 2); // 价格从低到高
		assertEquals("[静安游泳健身馆, 浦东羽毛球馆, 闵行羽毛球馆, 徐汇篮球中心, 长宁网球中心]", markers());
		choose(0, 2); // 徐汇区: no venue lies in the district
		assertEquals("[]", markers());
		choose(0, 0); // 不限: the region in force
		ListView types = choose(1, -1);
		assertEquals("篮球", types.getItemAtPosition(2));
		types.performItemClick(null, 2, 2);
		settle();
		assertEquals("[徐汇篮球中心]", markers());
		host.getSupportFragmentManager().beginTransaction().detach(teachers).attach(teachers).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		settle();
		assertEquals(0, teachers.regionNames.lastIndexOf("不限")); // a second view lists the regions once
	}

	/** Opens the drop-down of filter tab 'tab' and picks its row 'row' (none when -1). */
	private ListView choose(int tab, int row) throws Exception {
		teachers.expandTabView.getChildAt(tab).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		if (row >= 0) {
			list.performItemClick(null, row, row);
			settle();
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private String markers() throws Exception {
		Field field = TeacherFragment.class.getDeclaredField("markers");
		field.setAccessible(true);
		List<String> names = new ArrayList<String>();
		for (Marker marker : (List<Marker>) field.get(teachers)) {
			names.add(((Resp7101303) marker.getObject()).getShop_name());
		}
		return names.toString();
	}
}
