/*
 * Course editing screen that so far wires only its header. The back icon finishes the activity,
 * the right header button is hidden, and nothing else in the course_modify layout has a listener.
 */
package com.evmetix.shsports.activity.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;

public class CourseModifyActivity extends BaseActivity{
    private ImageView backIcon;
    private TextView titleView;
    private Button hiddenButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_modify);
        initViews();
        initListeners();
    }
    
    private void initViews(){
        backIcon = (ImageView)findViewById(R.id.btn_back);
        titleView = (TextView)findViewById(R.id.tv_head_title);
        hiddenButton = (Button)findViewById(R.id.btn_right);
        
        // Shows the same title string as CourseAddActivity.
        titleView.setText(R.string.teacher_new_course);
        // The right header button is not used on this screen, so it is hidden.
        hiddenButton.setVisibility(View.GONE);
    }
    
    private void initListeners(){
        backIcon.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Finishing the activity is the only action on this screen.
     */
    private static class BackClickListener implements View.OnClickListener {
        final CourseModifyActivity activity;

        BackClickListener(CourseModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.finish();
        }
    }
}
