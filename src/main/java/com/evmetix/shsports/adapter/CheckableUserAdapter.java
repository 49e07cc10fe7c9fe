/*
 * Shows a list of Resp8301103 users as rows with name, gender badge, age, avatar and a checkbox,
 * and tracks which users are ticked. getView reuses rows through a UserViewHolder tag and rebinds
 * each one; tapping a row opens MyUserCenterActivity for that user's cust_id. The adapter itself
 * listens to every row's checkbox: onCheckedChanged reads the row position from the box's tag,
 * adds or removes that user in selectedUsers, and reports the new count to the hosting
 * SportsApplicationUserActivity. getSelectedUsers hands that same list to the caller.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.activity.sportsclub.SportsApplicationUserActivity;
import com.evmetix.shsports.entities.Resp8301103;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的用户列表Adapter
 *
 */
public class CheckableUserAdapter extends BaseAdapter implements
        CompoundButton.OnCheckedChangeListener {
	private List<Resp8301103> users;
	Context context;
	/**
	 * Read only when a row is first inflated: while true, rows other than position 0 get a visible
	 * checkbox.
	 */
	private boolean selectMode;
	/**
	 * Users ticked so far, in tick order; contains and remove depend on how Resp8301103 defines
	 * equality.
	 */
	private List<Resp8301103> selectedUsers = new ArrayList<Resp8301103>();
/**
 * Built once in the constructor and shared by all rows: default_personal_icon placeholder with
 * corners rounded by 50dp converted to pixels.
 */
private DisplayImageOptions imageOptions;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            Android Context
	 * @param users
	 *            用户列表
	 */
	public CheckableUserAdapter(Context context, List<Resp8301103> users) {
		this.users = users;
		this.context = context;
		imageOptions = ImageOptionsFactory
				.createBuilder(R.drawable.default_personal_icon)
				.displayer(
						new RoundCornerDisplayer(CommonUtil.dp2px(
								QSportsApplication.getInstance(), 50))).build();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list the recycled view is handed back untouched, which may be null.
		if (users.size() == 0) {
			return convertView;
		}

		final Resp8301103 user = users.get(position);
		UserViewHolder holder;

		if (null == convertView) {
			holder = new UserViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_checkable_user, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.checkable_user_name);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.checkable_user_avatar);
			holder.genderIcon = (ImageView) convertView
					.findViewById(R.id.genderIcon);
			holder.ageView = (TextView) convertView.findViewById(R.id.age);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.genderBackground);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkable_user_check);
			if (selectMode && position != 0) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		holder.nameView.setText(user.getName());

		// Only sex "1" gets the male icon and background; any other value, null included, gets the
		// female ones.
		if ("1".equals(user.getSex())) {
			holder.genderIcon.setImageResource(R.drawable.ic_male);
			holder.container
					.setBackgroundResource(R.drawable.gender_male_bg);
		} else {
			holder.genderIcon.setImageResource(R.drawable.ic_female);
			holder.container
					.setBackgroundResource(R.drawable.gender_female_bg);
		}
		// The placeholder goes in first so a recycled row starts from it rather than the previous
		// user's avatar; a photo key loads through CommonUtils, else a third-party photo URL
		// through ImageLoader, else the placeholder stays.
		holder.avatarView.setImageResource(R.drawable.default_personal_icon);
		if (!TextUtils.isEmpty(user.getPhotokey())) {
			CommonUtils.loadImage(user.getPhotokey(), holder.avatarView, 1,
					imageOptions);
		} else if (!TextUtils.isEmpty(user.getThirdphotokey())) {
			ImageLoader.getInstance().displayImage(user.getThirdphotokey(),
					holder.avatarView, imageOptions);
		}
		// The tag carries the row position, so the single shared listener can find which user was
		// toggled. The box shows this user's own choice, set before the listener so no event fires.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(selectedUsers.contains(user));
		holder.checkBox.setOnCheckedChangeListener(this);
		holder.checkBox.setTag(position);
		
		// A new listener is made on each bind so it captures this row's user, not the one the
		// recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyUserCenterActivity.class);
				intent.putExtra("cust_id", user.getCust_id());
				context.startActivity(intent);
			}
		});
		holder.ageView.setText(user.getAge());

		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag set in getView gives the position; e.g. ticking the box at position 3 adds
		// users.get(3), unticking removes its first equal entry.
		int position = (Integer) buttonView.getTag();
		// The context must be a SportsApplicationUserActivity, or the cast that follows throws
		// ClassCastException; the count is reported after every change.
		if (isChecked) {
			selectedUsers.add(users.get(position));
		} else {
			selectedUsers.remove(users.get(position));
		}
		((SportsApplicationUserActivity) context).onSelectedCountChanged(selectedUsers.size());
	}

	/**
	 * 获得用户选择的用户列表
	 *
	 * @return 所选择的用户列表
	 */
	public List<Resp8301103> getSelectedUsers() {
		// Returns the adapter's own list, so later ticks appear in it and changes the caller makes
		// affect the adapter.
		return this.selectedUsers;
	}
}
