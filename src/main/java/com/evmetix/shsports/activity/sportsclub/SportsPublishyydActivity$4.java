package com.evmetix.shsports.activity.sportsclub;

import android.view.View;
import android.widget.AdapterView;

import com.evmetix.shsports.util.LogUtil;

/**
 * Turns autoSearch off so the text set by this selection does not start another stadium search.
 */
class SportsPublishyydActivity$4 implements AdapterView.OnItemClickListener {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$4(SportsPublishyydActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.autoSearch = false;
		if (activity.regionCodes.size() > 0) {
			// position indexes all four parallel lists filled by onStadiumListLoaded.
			activity.regionCode = activity.regionCodes.get(position);
			activity.shopNameValue = activity.shopNames.get(position);
			activity.address = activity.shopAddresses.get(position);
			activity.addressText.setText(activity.address);
			LogUtil.log("itemclick", activity.regionCode + "");
			activity.shopCode = activity.shopCodes.get(position);
			activity.address = activity.shopAddresses.get(position);
		}
	}
}
