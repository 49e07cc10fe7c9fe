/*
 * Binds teams to rows showing logo, name, member count, slogan and sports type. getView reuses the
 * TeamViewHolder tag and rewrites every shown field on each bind. It substitutes defaults for an
 * empty count, slogan or logo key. The sports type code is turned into display text through the
 * shared dictionary lookup under "sports_type", then styled with styleRes. Logo display options
 * with 2dp rounded corners are built once in the constructor.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8101006;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 球队列表界面适配器
 */
public class TeamListAdapter extends BaseAdapter {
	private List<Resp8101006> teams; // 球队列表
	private Context context;
	private boolean useDefaultImage = true;
	private DisplayImageOptions imageOptions;
	/**
	 * Text style applied to the sports type view on every bind.
	 */
	int styleRes = R.style.BodyText1;

	public TeamListAdapter(Context context, List<Resp8101006> teams) {
		this.teams = teams;
		this.context = context;
		imageOptions = ImageOptionsFactory
				.createBuilder(R.drawable.default_team)
				.displayer(
						new RoundCornerDisplayer(CommonUtil.dp2px(
								QSportsApplication.getInstance(), 2.0F))).build();
	}

	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 逐一初始化item
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (teams.size() != 0) {
			TeamViewHolder holder;
			Resp8101006 team = teams.get(position);
			if (convertView == null) {
				holder = new TeamViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.club_search_key_result_item, parent, false);
				holder.name = (TextView) convertView
						.findViewById(R.id.club_name);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.club_icon);
				holder.memberCount = (TextView) convertView
						.findViewById(R.id.club_people);
				holder.sportsType = (TextView) convertView
						.findViewById(R.id.club_sport);
				holder.slogan = (TextView) convertView
						.findViewById(R.id.club_slogan);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.layout_context);
				convertView.setTag(holder);
			} else {
				holder = (TeamViewHolder) convertView.getTag();
			}
			holder.name.setText(team.getName());
			// The count must be non-null; an empty string shows "0", and any other value is shown
			// as given.
			if (team.getMember_count().equals("")) {
				holder.memberCount.setText("0");
			} else {
				holder.memberCount.setText(team.getMember_count() + "");
			}
			// A null or empty slogan shows the fixed placeholder text instead.
			if (TextUtils.isEmpty(team.getSlogan())) {
				holder.slogan.setText("我们暂时没有战队宣言~");
			} else {
				// 设置战队宣言
				holder.slogan.setText(team.getSlogan());
			}
			// 加载球队LOGO
			if ((team.getPhotokey() != null)
					&& (!team.getPhotokey().equals(""))) {
				CommonUtils.loadImage(team.getPhotokey(),
						holder.photo, 1, imageOptions);
			} else {
				// Set when the photo key is null or empty, so a recycled row does not keep the
				// previous team's logo.
				holder.photo.setImageResource(R.drawable.default_team);
			}
			// 设置球队运动类型
			holder.sportsType.setText(CommonUtils.getDictValue(
					team.getSports_type(), "sports_type"));
			// Applied on every bind, so each reused row gets the same styling for its sports type.
			CommonUtil.setTextStyle(holder.sportsType, this.context,
					this.styleRes, 2);

		}
		return convertView;
	}

}
