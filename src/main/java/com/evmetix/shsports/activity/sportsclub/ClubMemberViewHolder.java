/*
 * Holds the name, photo and role views of one member row, so ClubMemberAdapter looks them up only
 * once per inflated row.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 俱乐部会员列表绑定数据的视图
 * 
 *
 */
public class ClubMemberViewHolder {
	final ClubMemberAdapter adapter;
	TextView nameView;
	ImageView photoView;
	TextView typeView;
	
	public ClubMemberViewHolder(ClubMemberAdapter adapter) {
		this.adapter = adapter;
	}
	
}
