/*
 * Holds the item_sport row views for ActivityListAdapter, stored in the row tag so each inflated
 * row looks up its views only once.
 */
package com.evmetix.shsports.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
		
	TextView remark, name, age, title, dateRange,address, totalPerson, remainingCount, payInfo;
	TextView noticeTime,cancelButton, statusText,commentCount, agreeCount, sportsType;;
	ImageView genderIcon,photo,agreeIcon;
	LinearLayout genderBackground, agreeLayout;
	FrameLayout statusFrame;
	View divider;
}
