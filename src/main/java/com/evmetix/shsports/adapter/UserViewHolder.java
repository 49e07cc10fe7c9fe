/*
 * Caches a user row's views, checkbox included, so CheckableUserAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.evmetix.shsports.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserViewHolder {
	ImageView avatarView;
	TextView nameView;
	TextView ageView;
	CheckBox checkBox;
	ImageView genderIcon;
	LinearLayout container;
}
