/*
 * Keeps a region row's name and letter-header views for reuse.
 */
package com.evmetix.shsports.adapter;

import android.widget.TextView;

final class RegionViewHolder {
	TextView regionNameView;  
	TextView indexView;
}
