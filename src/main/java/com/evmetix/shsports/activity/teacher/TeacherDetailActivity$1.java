package com.evmetix.shsports.activity.teacher;

import android.os.Handler;
import android.os.Message;

/**
 * 每隔5秒自动切换到下一页
 */
class TeacherDetailActivity$1 extends Handler {
	final TeacherDetailActivity activity;
	
		TeacherDetailActivity$1(TeacherDetailActivity activity) {
			this.activity = activity;
		}

		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Returns without posting again, so scrolling stays stopped until a touch
                    // release posts message 1.
                    if(activity.paused)
                        return;
                    int count = activity.pageViews.size();
                    int position = activity.viewPager.getCurrentItem();
                    // Wraps past the last page: with 2 pages, position 1 goes to 0.
                    position = position + 1 == count ? 0 : position + 1;
                    activity.viewPager.setCurrentItem(position, true);
                    // Posts the next switch 5 s later, which keeps the loop going.
                    activity.autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                    break;
            }
        }
    }
