/*
 * Caches one team row's logo, name, member count, sports type, slogan and container views.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TeamViewHolder {
	ImageView photo;//团队头像
	TextView name;// 团队名称
	TextView memberCount; // 成员数
	TextView sportsType; // 运动类型
	TextView slogan;// 团队宣言
	LinearLayout container; // 容器层
}
