package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of every sport type. The chosen ones are the names and ids in the two lists given, which a
 * tap edits in place: it adds an unchosen sport and removes a chosen one.
 */
public class GridAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;
	private ArrayList<String> names;
	private ArrayList<String> ids;
	private List<Resp6001204> sports;

	public GridAdapter(Activity activity, ArrayList<String> names, ArrayList<String> ids) {
		this.activity = activity;
		this.names = names;
		this.ids = ids;
		sports = CommonUtils.getDictList("sports_type");
		// The first entry is the dictionary's "全部", which is no sport.
		if (!sports.isEmpty()) {
			sports.remove(0);
		}
	}

	@Override
	public int getCount() {
		return sports.size();
	}

	@Override
	public Object getItem(int position) {
		return sports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(activity);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 16, 0, 16);
			cell.setOnClickListener(this);
		}
		Resp6001204 sport = sports.get(position);
		boolean chosen = ids.contains(sport.getIval() + "");
		cell.setText(sport.getItem());
		cell.setTag(position);
		cell.setBackgroundColor(chosen ? 0xFF2196F3 : 0xFFEEEEEE);
		cell.setTextColor(chosen ? 0xFFFFFFFF : 0xFF333333);
		return cell;
	}

	@Override
	public void onClick(View v) {
		Resp6001204 sport = sports.get((Integer) v.getTag());
		int index = ids.indexOf(sport.getIval() + "");
		if (index >= 0) {
			ids.remove(index);
			names.remove(index);
		} else {
			ids.add(sport.getIval() + "");
			names.add(sport.getItem());
		}
		notifyDataSetChanged();
	}
}
