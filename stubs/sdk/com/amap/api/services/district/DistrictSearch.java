// Stand-in for the AMap search SDK's DistrictSearch: looks districts up in places.txt and answers on the main looper.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * A district matches when the query's keywords equal its name or adcode, or, for a city, its city
 * code. The answer is posted to the main looper, so a listener set after searchDistrictAnsy still
 * gets it; the listener set when it runs is the one called.
 */
public class DistrictSearch {

	public interface OnDistrictSearchListener {
		void onDistrictSearched(DistrictResult result);
	}

	private DistrictSearchQuery query;
	private OnDistrictSearchListener listener;

	public DistrictSearch(Context context) {
	}

	public void setQuery(DistrictSearchQuery query) {
		this.query = query;
	}

	public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
		this.listener = listener;
	}

	public void searchDistrictAnsy() {
		final String keywords = query == null ? null : query.keywords;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<DistrictItem> found = new ArrayList<DistrictItem>();
				for (Places.District d : Places.districts()) {
					if (d.name.equals(keywords) || d.adcode.equals(keywords)
							|| ("city".equals(d.level) && d.cityCode.equals(keywords))) {
						found.add(new DistrictItem(d.adcode));
					}
				}
				if (listener != null) {
					listener.onDistrictSearched(new DistrictResult(found));
				}
			}
		});
	}
}
