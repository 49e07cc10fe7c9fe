/*
 * Pages the banner images of TeacherDetailActivity. The constructor builds one full-size ImageView
 * per banner and appends it to the activity's pageViews, which the pager methods then index by
 * position. The adapter must therefore be built after banners is filled, and only once, or
 * pageViews gains duplicates. Tapping a banner opens a preview of the activity's imageUrls at that
 * banner's index.
 */
package com.evmetix.shsports.activity.teacher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmetix.shsports.util.CommonUtils;

class TeacherBannerAdapter extends PagerAdapter {

		final TeacherDetailActivity activity;
		public TeacherBannerAdapter (TeacherDetailActivity activity) {
			this.activity = activity;
			// Each banner must have a non-null file_url, since it is trimmed before loading.
			for (int i = 0; i < activity.banners.size(); i++) {
				ImageView iv = new ImageView(activity);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				iv.setLayoutParams(layoutParams);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				CommonUtils.loadImage(
						activity.banners.get(i).getFile_url().trim(), iv,
						1);
				// pageViews belongs to the activity; the auto-scroll handler also reads its size
				// to find where to wrap.
				activity.pageViews.add(iv);
				// The tag carries the banner index for the shared click listener.
				iv.setTag(i);
				iv.setOnClickListener(new BannerClickListener(this));
			}
		}

		// 返回item（自定义view）的数量
		@Override
		public int getCount() {
			return activity.pageViews.size();
		}

		// 判断当前item是否与要加载的item一致
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key.
			return view == object;
		}

		// 销毁item
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed; it stays in pageViews for when the pager adds it back.
			container.removeView(activity.pageViews.get(position));
		}

		// 加载item
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(activity.pageViews.get(position));
			return activity.pageViews.get(position);
		}

		private static class BannerClickListener implements View.OnClickListener {
			final TeacherBannerAdapter adapter;

			BannerClickListener(TeacherBannerAdapter adapter) {
				this.adapter = adapter;
			}

			@Override
			public void onClick(View v) {
				// The index matches imageUrls only when every banner had a non-empty URL, because
				// imageUrls skips empty ones.
				int position = (Integer) v.getTag();
				CommonUtils.openPhotoPreview(adapter.activity,position,false,1,
						adapter.activity.imageUrls,0);
			}
		}

	}
