/*
 * Lists the user's own winning records from MyWinningRecordActivity.recordList and leaves view
 * lookup and per-type binding to that activity. Each bind first hides the optional views, then
 * sets the prize name and delegates by prize type. Type "2" goes to bindVirtualPrize, "1" to
 * bindPhysicalPrize, and any other or null type shows just the name. Tapping a row flips the
 * item's expand flag and redraws the list through the activity's recordAdapter, so the expanded
 * state is kept in the items rather than in the views.
 */
package com.evmetix.shsports.activity.luckygame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.WinningRecord7301011;

public class WinningRecordAdapter extends BaseAdapter {

	final MyWinningRecordActivity activity;

	public WinningRecordAdapter(MyWinningRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WinningRecordViewHolder holder = null;
		if (convertView == null) {
			holder = new WinningRecordViewHolder(activity);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_my_winning_record, null);
			convertView.setTag(holder);
			// View lookup happens only for newly inflated rows, and recycled rows reuse the holder
			// filled then.
			activity.findHolderViews(holder, convertView);
		} else {
			holder = (WinningRecordViewHolder) convertView.getTag();
		}
		final WinningRecord7301011 item = activity.recordList.get(position);
		final String type= item.getPrize_type();
		// Every bind resets these views to hidden so a recycled row starts bare. Only the
		// type-specific bind calls below can make any of them visible again.
		holder.prizeIcon.setVisibility(View.GONE);
		holder.footerLayout.setVisibility(View.GONE);
		holder.arrowIcon.setVisibility(View.GONE);
		holder.expandCheckBox.setVisibility(View.GONE);

		holder.prizeValueView.setVisibility(View.GONE);
		holder.prizeTypeView.setVisibility(View.GONE);
		holder.prizeCodeView.setVisibility(View.GONE);
		holder.prizeValueView.setVisibility(View.GONE);
		holder.prizeNameView.setText(item.getPrize_name());
		// The null check adds nothing to equals on a constant, so a null type simply takes neither
		// branch.
		if(type!=null&&"2".equals(type)) {
			activity.bindVirtualPrize(holder,item);
		}else if(type!=null&&"1".equals(type)){
			activity.bindPhysicalPrize(holder, item);
		}

		// 点击展开或收起
		holder.rowLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener captures this row's item and is replaced on each bind.
						// Flipping the flag alone changes nothing on screen until
						// notifyDataSetChanged rebinds every visible row.
						if (item.isExpand()) {
							item.setExpand(false);
						} else {
							item.setExpand(true);
						}

						activity.recordAdapter.notifyDataSetChanged();
					}
				});

		return convertView;
	}

}
