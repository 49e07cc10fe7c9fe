/*
 * Caches the child views of one stadium row, found once when StadiumAdapter2 inflates it and
 * reused.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class StadiumViewHolder2 {
	ImageView photo;
	TextView nameView;
	TextView addressView;
	TextView distanceView;
	TextView categoryView;
	ImageView largeVenueIcon;
	RatingBar ratingBar;
}
