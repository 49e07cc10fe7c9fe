package com.evmetix.shsports.activity.teacher;

import android.view.View;

import com.evmetix.shsports.util.CommonUtils;

class CourseAddActivity$3 implements View.OnClickListener {
	final CourseAddActivity activity;
    private final int position;
    
    CourseAddActivity$3(CourseAddActivity activity, int position) {
    	this.activity = activity;
    	this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // Previews activity.selectedPaths starting at this photo's index, with the same final
        // argument 2 as the selector.
        CommonUtils.openPhotoPreview(activity,position,true,2,
                activity.selectedPaths,2);
    }
}
