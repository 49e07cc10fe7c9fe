/*
 * Shared constants for an order item tag, date formats, a no-free-slot message and category and
 * sport lists. SPORT_NAMES and SPORT_CODES are parallel arrays matched by index. For example,
 * index 6 pairs 篮球 with code "2".
 */
package com.evmetix.shsports.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 系统常量
 */
public interface SportConstants {
	Object ORDER_ITEM_TAG = "cgorderlistitem";
	/**
	 * CALENDAR holds the time at interface initialization and is one instance for all users, so a
	 * setter call changes it everywhere.
	 */
	Calendar CALENDAR = Calendar.getInstance();
	SimpleDateFormat DATE_FORMAT_COMPACT = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat DATE_FORMAT_SHORT = new SimpleDateFormat("yyMMdd");
	SimpleDateFormat DATE_FORMAT_MONTH_DAY = new SimpleDateFormat("MM-dd");
	SimpleDateFormat DATE_FORMAT_YY_MM_DD = new SimpleDateFormat("yy-MM-dd");
	CharSequence NO_FREE_SLOT_MESSAGE = "已无空闲场次,下次记得早点哦!";
	String[] CATEGORY_NAMES = { "场馆", "赛事", "圈子", "活动", "其它" };
	String[] SPORT_NAMES = { "足球", "排球", "舞蹈", "瑜伽", "高尔夫球", "骑马", "篮球", "游泳", "羽毛球", "网球", "乒乓球", "台球", "武术", "健身" };
	String[] SPORT_CODES = { "1", "10", "11", "12", "13", "14", "2", "3", "4", "5", "6", "7", "8", "9" };
}
