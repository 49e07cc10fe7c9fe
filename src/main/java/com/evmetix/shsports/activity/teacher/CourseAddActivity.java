/*
 * Screen for creating a course that so far only collects photos. The add button opens the shared
 * image picker, and the paths returned under "select_result" are shown as thumbnails in
 * photoContainer; tapping a thumbnail opens a preview. selectedPaths is the shared state: it is
 * handed to the picker and to the preview as the current selection, and each result replaces it.
 * The picker and the preview both use request code 2, so onActivityResult rebuilds the thumbnail
 * row after either one returns.
 */
package com.evmetix.shsports.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;

import java.util.ArrayList;

/**
 * 新增课程界面
 * 
 *
 */
public class CourseAddActivity extends BaseActivity{
    
    /**
     * Holds one inflated thumbnail per selected path, followed by addButton.
     */
    private LinearLayout photoContainer;
    private Button addButton;
    
    private ImageView backIcon;
    private TextView titleView;
    private Button moreButton;
    
    /**
     * This is null until the first successful result, so the first pickImages call receives null.
     */
    ArrayList<String> selectedPaths;
    /**
     * Selector settings: multiple selection (mode 1), the camera offered, at most 5 photos.
     */
    int selectMode = 1;
    boolean showCamera = true;
    int maxCount = 5;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_course);
        initViews();
        initListeners();
    }
    
    private void initViews(){
        backIcon = (ImageView)findViewById(R.id.btn_back);
        titleView = (TextView)findViewById(R.id.tv_head_title);
        moreButton = (Button)findViewById(R.id.btn_right);
        addButton = (Button)findViewById(R.id.add_photo_btn);
        photoContainer = (LinearLayout)findViewById(R.id.photo_container);
        
        titleView.setText(R.string.teacher_new_course);
        moreButton.setVisibility(View.GONE);
    }
    
    private void initListeners(){
        backIcon.setOnClickListener(new BackClickListener(this));
        addButton.setOnClickListener(new AddPhotoClickListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the last argument given to pickImages and openPhotoPreview; other request
        // codes and cancelled results are ignored.
        if(requestCode == 2 && resultCode == RESULT_OK){
            // The returned list replaces the earlier selection as a whole rather than being merged
            // into it.
            selectedPaths = data.getStringArrayListExtra("select_result");
            // This also removes addButton, which is added back after the loop so it always sits
            // after the thumbnails.
            photoContainer.removeAllViews();
            for(int k=0;k<selectedPaths.size();k++){
                View photoView = LayoutInflater.from(this).inflate(R.layout.photo_view, photoContainer,false);
                ImageView photo = (ImageView)photoView.findViewById(R.id.photo);
                // Each listener captures its own index; for example, three photos get listeners
                // for positions 0, 1 and 2.
                photo.setOnClickListener(new PhotoClickListener(this, k));
                CommonUtils.loadImage(selectedPaths.get(k), photo, 2);
                photoContainer.addView(photoView);
            }
            // The button is added again here because removeAllViews above took it out.
            photoContainer.addView(addButton);
            
        }
    }

    /**
     * Closes the screen without keeping the selection.
     */
    private static class BackClickListener implements View.OnClickListener {
        final CourseAddActivity activity;

        BackClickListener(CourseAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.finish();
        }
    }

    private static class AddPhotoClickListener implements View.OnClickListener {
        final CourseAddActivity activity;

        AddPhotoClickListener(CourseAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            // The current selection and request code 2 are passed in, so the picker's result
            // arrives in onActivityResult.
            CommonUtils.pickImages(activity,activity.showCamera,activity.maxCount,activity.selectMode,
                    activity.selectedPaths,2);

        }
    }

    private static class PhotoClickListener implements View.OnClickListener {
        final CourseAddActivity activity;
        private final int position;

        PhotoClickListener(CourseAddActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Opens a preview at the tapped index over the current selection, with request code 2,
            // so its result also rebuilds the thumbnails.
            CommonUtils.openPhotoPreview(activity,position,true,2,
                    activity.selectedPaths,2);
        }
    }
}
