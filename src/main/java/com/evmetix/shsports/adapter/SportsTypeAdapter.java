/*
 * Feeds a GridView with sports type cells, each an icon over a name at a fixed 80dp height. A list
 * of exactly seven types is padded to eight in the constructor, and whenever the list holds eight
 * items the last cell is drawn as the "全部" entry with sports_icon_all instead of its own data.
 * Other cells take their icon from sportsIcons by numeric type id.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.CitySportsSortAll.SportsType;
import com.evmetix.shsports.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SportsTypeAdapter extends BaseAdapter {
	List<SportsType> types = new ArrayList<SportsType>();
	Context context;
	int itemHeight;
	private LinearLayout container;
	private GridView gridView;

	public SportsTypeAdapter(Context context, List<SportsType> types,
			GridView gridView, LinearLayout container) {
		this.context = context;
		// 80dp converted to pixels for this context's density, applied to each cell when it is
		// inflated.
		this.itemHeight = CommonUtil.dp2px(context, 80);
		this.types = types;
		this.container = container;
		this.gridView = gridView;
		// pad seven types to eight cells; the eighth cell shows "all"
		if (types.size() == 7) {
			// The copy goes into the caller's own list, which then holds eight entries too.
			types.add(types.get(6));
		}
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SportsType type = types.get(position);

		String id = type.getId();
		String name = type.getName();
		SportsTypeViewHolder holder;

		if (null == convertView) {
			holder = new SportsTypeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sports_type, null);
			// GridView cells take AbsListView layout parameters; set only on inflation, since a
			// recycled cell keeps them.
			convertView
					.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					itemHeight));
			holder.icon = (ImageView) convertView
					.findViewById(R.id.sports_type_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.sports_type_name);
			convertView.setTag(holder);
		} else {
			holder = (SportsTypeViewHolder) convertView.getTag();
		}
		// Any eight-item list, padded or not, has its eighth item replaced on screen by "全部".
		if (types.size() == 8 && position == 7) {
			holder.nameView.setText("全部");
			holder.icon.setImageResource(R.drawable.sports_icon_all);
		} else {
			holder.nameView.setText(name);
			// The id must parse as a whole number from 1 to 17: e.g. id "3" picks sportsIcons[2],
			// sports_icon_3; ids 16 and 17 both give sports_icon_all.
			int typeId = Integer.parseInt(id);
			holder.icon
					.setImageDrawable(context.getResources().getDrawable(
							sportsIcons[typeId - 1]));
		}

		return convertView;
	}

	// icon drawables indexed by sports type id minus one
	public static int[] sportsIcons = new int[] { R.drawable.sports_icon_1,
			R.drawable.sports_icon_2,
			R.drawable.sports_icon_3,
			R.drawable.sports_icon_4,
			R.drawable.sports_icon_5,
			R.drawable.sports_icon_6,
			R.drawable.sports_icon_7,
			R.drawable.sports_icon_8,
			R.drawable.sports_icon_9,
			R.drawable.sports_icon_10,
			R.drawable.sports_icon_11,
			R.drawable.sports_icon_12,
			R.drawable.sports_icon_13,
			R.drawable.sports_icon_14,
			R.drawable.sports_icon_15,
			R.drawable.sports_icon_all,
			R.drawable.sports_icon_all
	};
}
