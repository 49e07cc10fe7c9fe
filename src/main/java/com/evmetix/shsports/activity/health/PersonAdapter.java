/*
 * Reads every row straight from the activity's selectedPersons, so the activity must call
 * notifyDataSetChanged after changing that list.
 */
package com.evmetix.shsports.activity.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.AppointHealthExamPersonInfo;
import com.evmetix.shsports.util.CommonUtils;

/**
 * The persons signed up on the sign-up screen (activity.selectedPersons): name, phone and the
 * price of the items chosen for each.
 */
class PersonAdapter extends BaseAdapter {

	/**
	 * Owner of the person list and the context used for inflating rows.
	 */
	final HealthExamineAddPersonActivity activity;

	PersonAdapter(HealthExamineAddPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.selectedPersons.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectedPersons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, and all three texts are set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_health_person, parent, false);
		}
		AppointHealthExamPersonInfo person = activity.selectedPersons.get(position);
		((TextView) convertView.findViewById(R.id.person_name)).setText(person.getName());
		((TextView) convertView.findViewById(R.id.person_phone)).setText(person.getPhone());
		((TextView) convertView.findViewById(R.id.person_price)).setText(CommonUtils.formatPrice(person.getTotalPrice()) + "元");
		return convertView;
	}
}
