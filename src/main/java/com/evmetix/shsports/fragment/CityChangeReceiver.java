package com.evmetix.shsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.util.LogUtil;

class CityChangeReceiver extends BroadcastReceiver {
	final ChangGuanFragmentNew fragment;

	CityChangeReceiver(ChangGuanFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Acts only on the city change action, and only when a region is in force and
		// cityChangeEnabled is on. Markers and filters are cleared and location stopped before
		// regions reload for the new city.
		if ("qsport_city_change".equals(intent.getAction())) {
			if (QSportsApplication.getInstance().getLocation() != null) {
				if (QSportsApplication.cityChangeEnabled) {
					LogUtil.log("jdoe", "change city = "
							+ QSportsApplication.getInstance().getLocation().getRegionname()
							+ QSportsApplication.getInstance().getLocation().getRegion_code());
					//先清空地图上的标注
					fragment.clearMarkers();
					fragment.firstLocation = false;
					fragment.resetFilters();
					fragment.stopLocation();
					fragment.removeMarker(fragment.locationMarker);
					fragment.loadRegionCodes(context, QSportsApplication.getInstance().getLocation().getRegion_code());

				}
			}
		}else if("location_success".equals(intent.getAction())){
			
		}
	}
}
