/*
 * On each broadcast, updates the teacher map fragment and searches for teachers near the current
 * location. While the fragment's initialized flag is set, this first loads sport types from the
 * application cache and builds the type view and tabs. It then reads the location, centers the map
 * there, derives a search radius from the visible map and loads nearby teachers.
 */
package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;

import java.util.Map;

class TeacherLocationReceiver extends BroadcastReceiver {

	final TeacherFragment fragment;

	TeacherLocationReceiver(TeacherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.initialized) {
			fragment.sportItems = (Map) QSportsApplication.getInstance().getCache().get("运动类型");
			fragment.refreshTypeView();
			fragment.buildTabs();
			// Clearing the flag means the type view and tabs are built only once, not on every
			// later location broadcast.
			fragment.initialized = false;
		}

		// getLocation() is used without a check, so this receiver expects a location to be set
		// before it fires.
		fragment.latitude = CommonUtils.formatCoordinate(QSportsApplication.getInstance().getLocation().getLatitude());
		fragment.longitude = CommonUtils.formatCoordinate(QSportsApplication.getInstance().getLocation().getLongitude());

		// The radius below depends on the map's scale after this move. For example, a
		// 1920-pixel-high screen at 2.5 per pixel gives 960 × 2.5 = 2400.
		fragment.moveToLocation(fragment.latitude, fragment.longitude);
		//根据手机屏幕像素高度与地图比例尺计算实际搜索周边教练的半径
		fragment.searchRadius = (int) (CommonUtil.getScreenHeight(fragment.getActivity()) / 2 * fragment.aMap.getScalePerPixel());
		fragment.loadNearbyTeachers();
	}
}
