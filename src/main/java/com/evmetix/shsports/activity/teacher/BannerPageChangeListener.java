package com.evmetix.shsports.activity.teacher;

import android.support.v4.view.ViewPager;

import com.evmetix.shsports.R;

/**
 * Keeps TeacherDetailActivity's dot indicators in step with the banner pager, and ignores scroll
 * callbacks. When a page is selected, its dot gets point_selected and every other dot gets
 * point_normal. For example, selecting page 1 of 2 marks dot 1 selected and dot 0 normal.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		final TeacherDetailActivity activity;
		public BannerPageChangeListener (TeacherDetailActivity activity) {
			this.activity = activity;
		}

		@Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The position must be less than dots.length, or the array access throws.
            for(int i=0;i<activity.dots.length;i++){
                activity.dots[position].setBackgroundResource(R.drawable.point_selected);
                if(position != i){
                    activity.dots[i].setBackgroundResource(R.drawable.point_normal);
                }
            }
        }

	}
