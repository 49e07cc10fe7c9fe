/*
 * Caches one activity row's title, status and time views for reuse.
 */
package com.evmetix.shsports.adapter;

import android.widget.TextView;

/**
 * viewholder，缓存控件以提高性能
 */
public class ActivityViewHolder2 {
    TextView title; // 标题
    TextView status; // 活动状态
    TextView time; // 活动时间
}
