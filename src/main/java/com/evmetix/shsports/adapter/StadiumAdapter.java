/*
 * Binds themed stadium records into rows that show a photo, a name, the present price and a
 * struck-through original price. A row click opens ChangGuanDetailActivity with the stadium's shop
 * id, or shows a toast when that id is empty. Views are reused through a StadiumViewHolder kept in
 * the row tag.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.ThemeStadium8901008;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StadiumAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list itself.
	 */
	private List<ThemeStadium8901008> stadiums = new ArrayList<ThemeStadium8901008>();
	Context context;
	private boolean showPrice=true;
	private Map<String, Resp6001204> sportTypes;
	
	public StadiumAdapter(Context c, List<ThemeStadium8901008> list) {
		context = c;
		stadiums = list;
		// Read from the application cache under the key 运动类型 and cast without a type check.
		sportTypes = (Map<String, Resp6001204>) QSportsApplication.getInstance().getCache().get("运动类型");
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
	
	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ThemeStadium8901008 stadium = stadiums.get(position);
		StadiumViewHolder holder;
		if (convertView == null) {
			holder = new StadiumViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_stadium, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.image);
			holder.name = (TextView) convertView
					.findViewById(R.id.theme_stadium_name);
			holder.presentPrice = (TextView) convertView
					.findViewById(R.id.present_price);
			holder.originPrice = (TextView) convertView
					.findViewById(R.id.origin_price);

			convertView.setTag(holder);
		} else {
			holder = (StadiumViewHolder) convertView.getTag();
		}
		// The placeholder is set first so a recycled row does not keep the previous stadium's
		// photo, and it stays when photo_key is null.
		holder.photo.setImageResource(R.drawable.icon_stadiums);
		if (stadium.getPhoto_key() != null) {
			DisplayImageOptions options = ImageOptionsFactory.createBuilder(R.drawable.icon_stadiums)
					.build();
			CommonUtils.loadImage(stadium.getPhoto_key(), holder.photo, 1, options);
		}
		holder.name.setText(stadium.getShop_name());
		// Both prices are shown as "¥ " followed by the raw value, e.g. "¥ 80".
		holder.presentPrice.setText("¥ "+stadium.getPresent_price());
		//需要删除线
		holder.originPrice.setText("¥ "+stadium.getOrigin_price());
		holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The listener is set on every bind, so a recycled row opens the stadium it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ChangGuanDetailActivity.class);
				intent.putExtra("id",stadium.getShop_id());
				// The intent is built first but started only when the shop id is non-null and
				// non-empty.
				if(stadium.getShop_id()!=null && !"".equals(stadium.getShop_id())){
					context.startActivity(intent);
				}else{
					DialogUtil.showToast(context, "查询场馆失败！");
				}
				
			}
		});
		return convertView;
	}
	
}
