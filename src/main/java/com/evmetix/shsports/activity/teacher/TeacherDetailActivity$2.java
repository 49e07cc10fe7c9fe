package com.evmetix.shsports.activity.teacher;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时暂停自动切换，抬起后恢复
 */
class TeacherDetailActivity$2 implements View.OnTouchListener {
	final TeacherDetailActivity activity;
	
		TeacherDetailActivity$2(TeacherDetailActivity activity) {
			this.activity = activity;
		}

		@Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_SCROLL:
                    // Touching pauses scrolling and drops the pending switch, so the page does not
                    // change during a drag.
                    activity.paused = true;
                    activity.autoScrollHandler.removeMessages(1);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.paused = false;
                    // After release or cancel, the next switch comes a full 5 s later.
                    activity.autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                    break;
            }
            // Returns false so the ViewPager still gets the event and can be swiped.
            return false;
        }
    }
