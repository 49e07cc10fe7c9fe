/*
 * Shows the members list owned by SportsMyClubNewActivity and reads activity.members on every
 * call, so the adapter keeps no list of its own. Each row shows an avatar, the member's name and
 * an optional role label, and rows are reused through a ClubMemberViewHolder kept in the view's
 * tag. Tapping a row opens MyUserCenterActivity for that member.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp8101108;
import com.evmetix.shsports.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 俱乐部会员列表绑定数据的adapter
 * 
 * 
 */
class ClubMemberAdapter extends BaseAdapter {

	final SportsMyClubNewActivity activity;

	ClubMemberAdapter(SportsMyClubNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.members.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.members.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ClubMemberViewHolder holder;

		// The member is fetched before the row is set up, because the click listener at the end
		// needs it.
		Resp8101108 clubMember = activity.members.get(i);

		if (convertView == null) {
			holder = new ClubMemberViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.club_member_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.club_member_name);
			holder.photoView = (ImageView) convertView.findViewById(R.id.club_member_photo);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.club_member_type);
			convertView.setTag(holder);
		} else {
			holder = (ClubMemberViewHolder) convertView.getTag();
		}

		// Avatar sources are tried in order: the member's own photokey through CommonUtils, then
		// the third-party photo URL through Universal Image Loader, then the default head icon.
		// The last branch also clears an image left over on a recycled row.
		if (!TextUtils.isEmpty(clubMember.getPhotokey())) {
			CommonUtils.loadImage(clubMember.getPhotokey(),
					holder.photoView, 1, activity.imageOptions);
		} else if (!TextUtils.isEmpty(clubMember.getThirdphotokey())) {
			ImageLoader.getInstance().displayImage(clubMember.getThirdphotokey(),
					holder.photoView, activity.imageOptions);
		} else {
			holder.photoView.setImageResource(R.drawable.center_head_icon);
		}

		holder.nameView.setText(clubMember.getName());
		String type = "";
		try {
			// A member_type of "2" gives the label "副" and "3" gives "队". Any other number, a
			// non-numeric string or null (parseInt throws NumberFormatException for all of these)
			// leaves the label empty; for example, "1" shows no label.
			switch (Integer.parseInt(clubMember.getMember_type())) {
			case 2: {
				type = "副";
			}
				break;
			case 3: {
				type = "队";
			}
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// An empty label hides the view, so a recycled row does not show a stale label.
		if (TextUtils.isEmpty(type)) {
			holder.typeView.setVisibility(View.GONE);
		} else {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(type);
		}

		// A new listener is attached on every bind, so a tap targets the member shown now rather
		// than the one the recycled row first held.
		convertView.setOnClickListener(new MemberClickListener(this, clubMember));
		return convertView;

	}

	/**
	 * 点击会员进入其个人中心
	 * 
	 * 
	 */
	private static class MemberClickListener implements View.OnClickListener {
		final ClubMemberAdapter adapter;
		private final Resp8101108 clubMember;

		MemberClickListener(ClubMemberAdapter adapter, Resp8101108 clubMember) {
			this.adapter = adapter;
			this.clubMember = clubMember;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.activity, MyUserCenterActivity.class);
			// The member id is passed under the extra key "cust_id".
			intent.putExtra("cust_id", clubMember.getCust_id());
			adapter.activity.startActivity(intent);
		}
	}
}
