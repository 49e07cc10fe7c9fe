package com.evmetix.shsports.activity.teacher;

import android.view.View;

import com.evmetix.shsports.util.CommonUtils;

class TeacherBannerAdapter$1 implements View.OnClickListener {
	final TeacherBannerAdapter adapter;
	
	TeacherBannerAdapter$1(TeacherBannerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onClick(View v) {
        // The tag holds the page index set by TeacherBannerAdapter. The preview opens imageUrls at
        // that index.
        int position = (Integer) v.getTag();
        CommonUtils.openPhotoPreview(adapter.activity,position,false,1,
                adapter.activity.imageUrls,0);
    }
}
