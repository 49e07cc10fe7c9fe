/*
 * Caches one vote list row's photo, name, vote button and count views for reuse through the row's
 * tag.
 */
package com.evmetix.shsports.activity.theme;

import android.widget.ImageView;
import android.widget.TextView;

class VoteItemHolder {
	ImageView photoView;
	TextView nameView;
	TextView voteButton;
	TextView numView;

	final VoteActivity activity;

	VoteItemHolder(VoteActivity activity) {
		this.activity = activity;
	}
}
