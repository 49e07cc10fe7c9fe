/*
 * Caches a person row's phone, name and delete button views.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PersonViewHolder {
	TextView phone;
	TextView name;
	ImageView deleteButton;
}
