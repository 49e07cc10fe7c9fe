package com.evmetix.shsports.activity.teacher;

import android.view.View;

class CourseAddActivity$1 implements View.OnClickListener {
	final CourseAddActivity activity;
	
	CourseAddActivity$1(CourseAddActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onClick(View arg0) {
        // The back icon closes the screen without setting a result.
        activity.finish();
    }
}
