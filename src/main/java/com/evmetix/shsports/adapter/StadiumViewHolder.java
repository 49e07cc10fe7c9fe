/*
 * Holds item_theme_stadium row views for StadiumAdapter, kept in the row tag.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class StadiumViewHolder  {
		TextView presentPrice;
		TextView originPrice;
		TextView name;
		ImageView photo;

	}
