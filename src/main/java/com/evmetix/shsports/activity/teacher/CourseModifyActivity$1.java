package com.evmetix.shsports.activity.teacher;

import android.view.View;

class CourseModifyActivity$1 implements View.OnClickListener {
	final CourseModifyActivity activity;
	
	CourseModifyActivity$1(CourseModifyActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onClick(View arg0) {
        // Closes the screen without setting a result.
        activity.finish();
    }
}
