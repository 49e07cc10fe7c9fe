/*
 * Caches the icon, title and state views of one hot-activity row, so a recycled row is rebound
 * without new view lookups.
 */
package com.evmetix.shsports.activity.luckygame;

import android.widget.ImageView;
import android.widget.TextView;

class HotActivityViewHolder {
	final LuckyGameListActivity activity;

	ImageView icon;

	TextView state;

	TextView title;

	HotActivityViewHolder(LuckyGameListActivity activity) {
		this.activity = activity;
	}

}
