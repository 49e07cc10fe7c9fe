/*
 * Keeps a sports type grid cell's icon and name views.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SportsTypeViewHolder {
	ImageView icon;
	TextView nameView;
}
