/*
 * Binds StadiumEntity records to list rows showing name, address, rating, a large-venue mark,
 * distance, a category label and a photo. Category names come from a map of Resp6001204 read once
 * from the application cache under the key "运动类型" in the constructor; image options are also built
 * once and shared by all rows. getView reuses rows through StadiumViewHolder2 and rebinds every
 * field each time, resetting the large-venue icon, the category label and the photo first so
 * recycled rows start from a blank state.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StadiumAdapter2 extends BaseAdapter {
	private List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();
	private Context context;
	private boolean showDistance = true;
	private DisplayImageOptions imageOptions;
	/**
	 * Keyed by category id as a string; may be null when the cache holds nothing under that key,
	 * which the lookup in getView allows for.
	 */
	private Map<String, Resp6001204> categoryMap;

	/**
	 * Colour of the category label's rounded background.
	 */
	int labelColorRes = R.color.label_bg_blue;

	public StadiumAdapter2(Context context, List<StadiumEntity> stadiums) {
		this.context = context;
		this.stadiums = stadiums;
		categoryMap = (Map<String, Resp6001204>) QSportsApplication.getInstance().getCache().get("运动类型");
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory; EXACTLY scales
		// images down to the view's size; corners are rounded by 2dp converted to pixels.
		imageOptions = ImageOptionsFactory
				.createBuilder(R.drawable.default_napa)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(
						new RoundCornerDisplayer(CommonUtil.dp2px(
								QSportsApplication.getInstance(), 2))).build();
	}

	@Override
	public int getCount() {
		return stadiums.size();
	}

	@Override
	public Object getItem(int position) {
		return stadiums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setShowDistance(boolean showDistance) {
		this.showDistance = showDistance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StadiumEntity entity = stadiums.get(position);
		StadiumViewHolder2 holder;
		if (convertView == null) {
			holder = new StadiumViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_stadium_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.stadium_list_name);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.photo);

			holder.addressView = (TextView) convertView
					.findViewById(R.id.address);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.stadium_distance);
			holder.categoryView = (TextView) convertView
					.findViewById(R.id.stadium_category);
			holder.largeVenueIcon = (ImageView) convertView
					.findViewById(R.id.stadium_large_icon);
			holder.ratingBar=(RatingBar)convertView.findViewById(R.id.stadium_rating);
			convertView.setTag(holder);

		} else {
			holder = (StadiumViewHolder2) convertView.getTag();

		}
		holder.nameView.setText(entity.getShop_name());
		holder.addressView.setText(entity.getShop_address());
		// The score must be a number string; parseFloat throws on null or non-numeric values.
		holder.ratingBar.setRating(Float.parseFloat(entity.getShop_score()));
		// Hidden first; only "2" shows the large-venue icon.
		holder.largeVenueIcon.setVisibility(View.GONE);
		if ("2".equals(entity.getLarge_venues())) {
			holder.largeVenueIcon.setVisibility(View.VISIBLE);
		}

		// Distance arrives as whole metres. Under 1000 the double is printed, e.g. "850" gives
		// "850.0m"; from 1000 on it is divided by 1000, e.g. "2345" passes 2.345 to
		// formatOneDecimal and appends "km". An empty distance counts as 0 and shows "0.0m".
		double distance = 0;
		if (!TextUtils.isEmpty(entity.getDistance()))
			distance = Integer.parseInt(entity.getDistance());

		if (distance < 1000) {
			holder.distanceView.setText(String.valueOf(distance) + "m");
		} else if (distance >= 1000) {
			holder.distanceView.setText(String.valueOf(CommonUtil
					.formatOneDecimal(distance / 1000))
					+ "km");
		}

		String cateids = entity.getCateids();
		// Hidden first, so a recycled row shows no category for a stadium without one.
		holder.categoryView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(cateids)) {
			holder.categoryView.setVisibility(View.VISIBLE);
			// A comma means several categories, labelled "综合", e.g. "3,5"; otherwise the value
			// must be one whole number. An id above 0 is looked up as a string key, falling back
			// to "其它" when the map, its entry or the entry's item is null; 0 or less hides the
			// label.
			if (cateids.length() > 1 && cateids.contains(",")) {
				holder.categoryView.setText("综合");
				CommonUtil.createRoundDrawableWithRadius(holder.categoryView,
						context, labelColorRes, 2);
			} else {
				int id = Integer.parseInt(cateids);
				if (id > 0) {
					CommonUtil.createRoundDrawableWithRadius(
							holder.categoryView, context, labelColorRes, 2);
					String cateName = categoryMap != null ? categoryMap
							.get(id + "") != null ? categoryMap.get(id + "")
							.getItem() != null ? categoryMap.get(id + "")
							.getItem() : "其它" : "其它" : "其它";
					holder.categoryView.setText(cateName);
				} else {
					holder.categoryView.setVisibility(View.GONE);
				}
			}
		}
		// Placeholder first so a recycled row starts without the previous stadium's photo; any
		// non-null key, empty included, is passed to the loader.
		holder.photo.setImageResource(R.drawable.default_napa);
		if (entity.getPhotokey() != null)
			CommonUtils.loadImage(entity.getPhotokey(), holder.photo, 1, imageOptions);

		return convertView;
	}
}
