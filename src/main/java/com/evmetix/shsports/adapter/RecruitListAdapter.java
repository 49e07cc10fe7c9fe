/*
 * Fills each row of a recruitment list from a Resp8101307 item, reusing inflated rows through the
 * RecruitViewHolder kept in the view tag. Empty corp_maxnum and remain_num values are replaced
 * with "0" on the item itself, so the change stays in the caller's list. The end date, address,
 * sports type badge and photo are formatted or loaded for each row.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8101307;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.IconMapper;

import java.util.List;

public class RecruitListAdapter extends BaseAdapter {
	private List<Resp8101307> items;
	private Context context;
	private boolean enabled = true;
	public RecruitListAdapter(Context context, List<Resp8101307> items) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Texts and the photo are set on every call, since a recycled row keeps the previous item's
	 * content.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		final Resp8101307 item = items.get(position);
		RecruitViewHolder holder;
		if (view == null) {
			holder = new RecruitViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.v2_activity_recruit_list_item, parent, false);
			holder.titleView = (TextView) view.findViewById(R.id.recruit_title);
			holder.photoView = (ImageView) view.findViewById(R.id.pic_iv);
			holder.accountCountView = (TextView) view.findViewById(R.id.available_count);
			holder.sportsTypeView = (TextView) view.findViewById(R.id.type);
			holder.corpNameView = (TextView) view.findViewById(R.id.shop_name);
			holder.endDateView = (TextView) view.findViewById(R.id.matching);
			holder.explainView = (TextView) view.findViewById(R.id.description);
			holder.remainNumView = (TextView) view.findViewById(R.id.seckill);

			view.setTag(holder);
		} else {
			holder = (RecruitViewHolder) view.getTag();
		}

		holder.titleView.setText(item.getTitle());
		// The badge shows only the first character of the sports type's dictionary name, so that
		// name must be non-empty; its background is a round drawable of the sport's icon with
		// radius 2.
		holder.sportsTypeView.setText(CommonUtils.getDictValue(
				item.getSports_type(), "sports_type").substring(0, 1));
		CommonUtil.createRoundDrawableWithRadius(holder.sportsTypeView, context, IconMapper.getIconResource(item.getSports_type()), 2);
		// Written back to the item, so the caller's list holds "0" after this row is bound.
		if(item.getCorp_maxnum() == null || item.getCorp_maxnum().equals("")) {
			item.setCorp_maxnum("0");
		}
		if(item.getRemain_num() == null || item.getRemain_num().equals("")) {
			item.setRemain_num("0");
		}
		// Parsing drops leading zeros, e.g. "08" shows as "8人"; a non-numeric value throws.
		if(item.getCorp_accnum() != null && !item.getCorp_accnum().equals("")) {
			holder.accountCountView.setText(Integer.parseInt(item.getCorp_accnum())+"人");
		} else {
			holder.accountCountView.setText("");
		}
		holder.corpNameView.setText(item.getCorp_name());
		holder.remainNumView.setText("剩余"+item.getRemain_num()+"人");
		if(item.getAddress() != null && !item.getAddress().equals("")) {
			// The formatted end date is cut to its first 17 characters, so formatDateTime must
			// return at least that many; the address is added only when present.
			holder.endDateView.setText(CommonUtils.formatDateTime(item.getEnd_date())
					.substring(0, 17)+"截止 " + "地点：" + item.getAddress());
		} else {
			holder.endDateView.setText(CommonUtils.formatDateTime(item.getEnd_date())
					.substring(0, 17)+"截止 ");
		}
		if (item.getCorp_photokey() != null && !item.getCorp_photokey().equals("")) {
			CommonUtils.loadImage(item.getCorp_photokey(),
					holder.photoView, 1);
		} else {
			holder.photoView.setImageResource(R.drawable.v2_icon_no_picture);
		}
		holder.explainView.setText(item.getRecruit_explain());

		return view;
	}
}
