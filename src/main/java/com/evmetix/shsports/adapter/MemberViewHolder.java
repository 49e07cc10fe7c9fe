/*
 * Caches one member row's role label, avatar and name views.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder
 */
public class MemberViewHolder {
	TextView roleLabel;//职务标签
	ImageView avatar; //头像
	TextView name;//姓名
}
