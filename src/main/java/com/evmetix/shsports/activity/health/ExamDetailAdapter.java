/*
 * Reads every row straight from the activity's examItems, so a change to that list shows only
 * after notifyDataSetChanged, which ExamItemsCallback calls.
 */
package com.evmetix.shsports.activity.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8701103;
import com.evmetix.shsports.util.CommonUtils;

/**
 * The fitness-test items of the detail screen (activity.examItems): name and price per row.
 */
class ExamDetailAdapter extends BaseAdapter {

	/**
	 * Owner of both the list and the context used for inflating rows.
	 */
	final HealthExamineDetailActivity activity;

	ExamDetailAdapter(HealthExamineDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.examItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.examItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused and only its two texts are reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_health_exam, parent, false);
		}
		Resp8701103 item = activity.examItems.get(position);
		((TextView) convertView.findViewById(R.id.exam_item_name)).setText(item.getItem_name());
		((TextView) convertView.findViewById(R.id.exam_item_price)).setText(CommonUtils.formatPrice(item.getPrice()) + "元");
		return convertView;
	}
}
