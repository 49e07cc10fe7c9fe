// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocodes from places.txt and answers on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

/**
 * getFromLocationAsyn answers onRegeocodeSearched with result code 0 (success) and the nearest
 * place of places.txt: its full address, its city and city code. A point farther than
 * Places.MAX_DISTANCE_METRES from every place gets code 0 and a result with no address. The answer
 * is posted to the main looper.
 */
public class GeocodeSearch {
	/** The result code of a search that went through. */
	private static final int CODE_SUCCESS = 0;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final LatLonPoint point = query.point;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Places.Place place = Places.nearest(point.getLatitude(), point.getLongitude());
				RegeocodeAddress address = place == null ? null
						: new RegeocodeAddress(place.address(), place.city().name, place.city().cityCode);
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(address), CODE_SUCCESS);
				}
			}
		});
	}
}
