package com.evmetix.shsports.activity.teacher;

import android.view.View;

import com.evmetix.shsports.util.CommonUtils;

class CourseAddActivity$2 implements View.OnClickListener {
	final CourseAddActivity activity;
	
	CourseAddActivity$2(CourseAddActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onClick(View arg0) {
        // Passes the activity's current settings and selection; the last argument 2 is the request
        // code onActivityResult checks.
        CommonUtils.pickImages(activity,activity.allowMulti,activity.maxCount,activity.selectType,
                activity.selectedPaths,2);
        
    }
}
