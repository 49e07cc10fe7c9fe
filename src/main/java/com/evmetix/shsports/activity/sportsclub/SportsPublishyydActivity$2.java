package com.evmetix.shsports.activity.sportsclub;

import android.view.View;

import com.evmetix.shsports.util.CommonUtils;

/**
 * position indexes selectedImages as it was when the thumbnails were built.
 */
class SportsPublishyydActivity$2 implements View.OnClickListener {

	final SportsPublishyydActivity activity;

	SportsPublishyydActivity$2(SportsPublishyydActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.openPhotoPreview(activity, position, true, 2,
				activity.selectedImages, 2);
	}

	private final int position;

}
