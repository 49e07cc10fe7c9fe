/*
 * Binds team members to rows showing name, avatar and a role label. getView reuses the
 * MemberViewHolder tag. It takes the avatar from an uploaded photo key, then from a third-party
 * URL, then falls back to the default icon. It resets the role label before choosing it from the
 * member type. The avatar display options, rounded by 40dp, are built once in the constructor,
 * using the application instance for the pixel conversion.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8101108;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 团队成员列表Adapter
 */
public class MemberListAdapter extends BaseAdapter {
	private List<Resp8101108> members; // 团队成员
	private Context context;
	private DisplayImageOptions imageOptions;

	public MemberListAdapter(Context context, List<Resp8101108> members) {
		this.members = members;
		this.context = context;
		// The radius is converted to pixels against the application context; for example, at
		// density 2, 40dp becomes 80px.
		imageOptions = ImageOptionsFactory
				.createBuilder(R.drawable.default_personal_icon)
				.displayer(
						new RoundCornerDisplayer(CommonUtil.dp2px(
								QSportsApplication.getInstance(), 40.0F))).build();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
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
		if (members.size() != 0) {
			MemberViewHolder holder;
			Resp8101108 member = members.get(position);
			if (convertView == null) {
				holder = new MemberViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.team_member_item, parent, false);
				holder.name = (TextView) convertView
						.findViewById(R.id.member_name);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.roleLabel=(TextView)convertView
						.findViewById(R.id.role_icon);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}

			holder.name.setText(member.getName());
			// The uploaded photo key wins, then the third-party URL; the default icon also
			// replaces a recycled row's old image when neither is present.
			if (!TextUtils.isEmpty(member.getPhotokey())) {
				CommonUtils.loadImage(member.getPhotokey(),
						holder.avatar, 1, imageOptions);
			}else if (!TextUtils.isEmpty(member.getThirdphotokey())) {
				ImageLoader.getInstance().displayImage(
						member.getThirdphotokey(), holder.avatar,
						imageOptions);
			} else {
				holder.avatar.setImageResource(R.drawable.default_personal_icon);
			}
			// Hidden before the switch, so a recycled row that showed a captain or vice-captain
			// loses its label when the new member's type is 1, empty or unknown.
			holder.roleLabel.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(member.getMember_type())) {
				// Member type 1 hides the role label, 2 shows vice-captain and 3 captain. A
				// non-numeric type makes parseInt throw; empty or other values hide the label too.
				switch (Integer.parseInt(member.getMember_type())) {
				case 1:
					holder.roleLabel.setVisibility(View.GONE);
					break;
				case 2:
					holder.roleLabel.setVisibility(View.VISIBLE);
					holder.roleLabel.setText("副队");
					break;
				case 3:
					holder.roleLabel.setVisibility(View.VISIBLE);
					holder.roleLabel.setText("队长");
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

}
