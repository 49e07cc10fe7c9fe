// Stand-in for the AMap location SDK's AMapLocationClient: the device's location; the position comes from the system property "amap.location".
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

/**
 * The setting: system property {@value #POSITION_PROPERTY} = "latitude,longitude" (degrees), read
 * when a fix is made; unset, the device stands at {@value #DEFAULT_POSITION} (People's Square,
 * Shanghai). Each startLocation posts one fix to the main looper, delivered to the listener unless
 * stopLocation or onDestroy comes first. The fix names the address, district, city and province of
 * the nearest place in places.txt; a position farther than Places.MAX_DISTANCE_METRES from every
 * place gets a fix with empty address and city. An empty setting is a device that gives no position
 * (no location permission): an error fix, error code 12, at 0,0 with no address or city.
 */
public class AMapLocationClient {
	public static final String POSITION_PROPERTY = "amap.location";
	public static final String DEFAULT_POSITION = "31.2304,121.4737";
	private static final float ACCURACY_METRES = 10f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(locate());
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.post(fix);
	}

	public void stopLocation() {
		handler.removeCallbacks(fix);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private static AMapLocation locate() {
		String[] position = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION).split(",");
		if (position[0].trim().isEmpty()) {
			AMapLocation error = new AMapLocation(LocationManager.GPS_PROVIDER, "", "", "", "");
			error.errorCode = 12;
			return error;
		}
		double latitude = Double.parseDouble(position[0].trim());
		double longitude = Double.parseDouble(position[1].trim());
		Places.Place place = Places.nearest(latitude, longitude);
		AMapLocation location = place == null
				? new AMapLocation(LocationManager.GPS_PROVIDER, "", "", "", "")
				: new AMapLocation(LocationManager.GPS_PROVIDER, place.address(), place.province().name,
						place.city().name, place.district.name);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(ACCURACY_METRES);
		location.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("desc", location.getAddress());
		location.setExtras(extras);
		return location;
	}
}
