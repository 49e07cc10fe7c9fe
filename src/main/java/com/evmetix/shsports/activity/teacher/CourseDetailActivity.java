/*
 * Shows the course detail layout only; it sets no listeners and reads no intent data.
 */
package com.evmetix.shsports.activity.teacher;

import android.os.Bundle;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;

public class CourseDetailActivity extends BaseActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail);
    }
}
