/*
 * Feeds a ViewPager with one full-size, center-cropped image per entry of the activity's
 * bannerList. The images are built in the constructor and appended to the activity's bannerViews
 * list. The paging callbacks then only attach and detach those stored views. A banner with a
 * non-empty link opens that link in the news web view screen when tapped.
 */
package com.evmetix.shsports.activity.theme;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmetix.shsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.shsports.util.CommonUtils;

class BannerPagerAdapter extends PagerAdapter {

	final VoteActivity activity;

	public BannerPagerAdapter(final VoteActivity activity) {
		this.activity = activity;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Views are appended in list order, so page position i matches bannerList entry i when
		// bannerViews starts empty.
		for (int i = 0; i < activity.bannerList.size(); i++) {
			ImageView item = new ImageView(activity);
			item.setLayoutParams(params);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			CommonUtils.loadImage(activity.bannerList.get(i).getFile_url()
					.trim(), item, 1);
			if (activity.bannerList.get(i) != null
					&& !TextUtils.isEmpty(activity.bannerList.get(i)
							.getLink_url())) {

				// The link is copied into a final local so each listener keeps the link of its own
				// item.
				final String linkUrl = activity.bannerList.get(i)
						.getLink_url();

				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(activity,
								CompetitionNewsWebviewActivity.class);
						intent.putExtra("url", linkUrl);
						intent.putExtra("title", "链接");
						activity.startActivity(intent);
					}

				});
			}
			activity.bannerViews.add(item);
		}
	}

	@Override
	public int getCount() {
		return activity.bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.bannerViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page key returned is the view itself, which is what the identity check in
		// isViewFromObject relies on.
		container.addView(activity.bannerViews.get(position));
		return activity.bannerViews.get(position);
	}

}
