/*
 * Checks the venue tab's sport-type grid for the starting region. The test launches MainActivity
 * with storage mounted, reads each grid cell's name through the adapter, and then clicks a type
 * and 全部 in turn. This shows that one type narrows the venue list and 全部 restores all five venues.
 */
package com.evmetix.shsports.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The venue tab's sport types: the home config that MainActivity asks for at start, cached by LoadHomeConfigCallback,
 * shown for the region in force through SportsTypeAdapter; a type narrows the venues, 全部 clears it.
 */
public class SportsGridTest extends ServerTest {

	@Test
	public void venueTabFiltersByTheRegionsSportTypes() throws Exception {
		// External storage is marked as mounted because the home config's sport types are cached
		// there.
		QSportsApplication.located = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		settle();
		ChangGuanFragmentNew venues = (ChangGuanFragmentNew) main.getSupportFragmentManager().findFragmentByTag("tab0");
		GridView grid = (GridView) venues.getView().findViewById(R.id.type_grid);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			// Cells are built through the adapter, so the test reads the names the grid would
			// draw.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.sports_type_name)).getText().toString());
		}
		assertEquals("[羽毛球, 篮球, 游泳, 足球, 网球, 乒乓球, 健身, 全部]", names.toString());
		// Position 1 is 篮球, which leaves only the basketball venue.
		grid.performItemClick(null, 1, 1);
		settle();
		assertEquals("[徐汇篮球中心]", venues.list.names.toString());
		// Position 7 is 全部, the last cell, which clears the filter.
		grid.performItemClick(null, 7, 7);
		settle();
		assertEquals("[静安游泳健身馆, 徐汇篮球中心, 浦东羽毛球馆, 长宁网球中心, 闵行羽毛球馆]", venues.list.names.toString());
	}
}
