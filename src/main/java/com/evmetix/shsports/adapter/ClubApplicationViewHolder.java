package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one application row, kept as the row's tag and reused when the row is recycled.
 */
public class ClubApplicationViewHolder {
	ImageView icon;//头像
	TextView name;//名字
	TextView age;//年龄
	LinearLayout genderBackground;
	ImageView genderIcon;//性别图标
	TextView acceptButton;//接受
	TextView rejectButton;//拒绝
	TextView joinTime;//加入时间
}
