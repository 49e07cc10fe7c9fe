/*
 * Holds the view references of one recruitment list row so RecruitListAdapter can rebind a
 * recycled row without calling findViewById again.
 */
package com.evmetix.shsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RecruitViewHolder {
	
	/**
	 * 标题
	 */
	TextView titleView;

	/**
	 * 图标
	 */
	ImageView photoView;

	/**
	 * 可招生人数
	 */
	TextView accountCountView;

	/**
	 * 运动类型
	 */
	TextView sportsTypeView;

	/**
	 * 商家名称
	 */
	TextView corpNameView;

	/**
	 * 截止日期
	 */
	TextView endDateView;

	/**
	 * 描述
	 */
	TextView explainView;

	/**
	 * 剩余人数
	 */
	TextView remainNumView;
}
