/*
 * Collects written feedback with up to three optional photos and posts it to the feedback
 * endpoint. Tapping add-image opens the picker with request code 2, and onActivityResult replaces
 * selectedImages with the returned paths and rebuilds the thumbnail row and count. On submit with
 * photos selected, uploadImages sends them first, and its callback joins the returned URLs with
 * "|" into uploadedUrls before calling submitFeedback. With no photos, submitFeedback runs
 * directly. selectedImages and uploadedUrls are shared between these steps, so the feedback post
 * reads the URLs only after the upload callback has filled them.
 */
package com.evmetix.shsports.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.ImageUploader;
import api.RequestCallback;
import api.UploadCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class SetFeedbackActivity extends BaseActivity implements OnClickListener {

    private Button submitButton;
    private EditText feedbackInput;
    private TextView addImageText;
    private TextView imageCountText;
    private LinearLayout imageContainer;
    /**
     * Count of successful URLs in the latest upload result; only used for the toast.
     */
    protected int imageCount;
    protected String tag = getClass().getSimpleName();
    /**
     * Picker options passed to CommonUtils.pickImages. maxCount has to agree with the literal 3
     * that onActivityResult uses to hide the add button and to build the count text.
     */
    private boolean showCamera = true; // 是否显示相机
	private int maxCount = 3; // 最大选择图片数量
	private int selectMode = 1; // 选择模式
	/**
	 * Paths of the chosen images. They are passed to the picker and the preview, then replaced
	 * wholesale by the picker result in onActivityResult.
	 */
	ArrayList<String> selectedImages = new ArrayList<>(); // 已选中的照片集合
	/**
	 * Pipe-joined uploaded image URLs, e.g. two uploads give "u1|u2"; rebuilt from empty on every
	 * upload result.
	 */
	protected StringBuilder uploadedUrls = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_feedback);
        initViews();
        setListeners();
    }

    private void initViews() {
        setTitleText("意见反馈");
        submitButton = (Button)findViewById(R.id.feedback_submitBtn);
        feedbackInput = (EditText)findViewById(R.id.feedback_content);
        addImageText = (TextView)findViewById(R.id.feedback_add_image);
        imageCountText = (TextView)findViewById(R.id.feedback_image_count);
        imageContainer = (LinearLayout)findViewById(R.id.feedback_image_container);
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
        addImageText.setOnClickListener(this);
        findViewById(R.id.feedback_hotline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedback_hotline:
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400 0000 001")));
            break;
        case R.id.feedback_submitBtn:
            // All three conditions must hold, checked left to right: network, non-empty text, then
            // the isFastDoubleClick(4000) guard, so a tap that guard treats as too fast is
            // dropped.
            if (CommonUtils.isNetworkAvailable(this) && checkNotEmpty(feedbackInput, "请输入您的建议！") && !CommonUtils.isFastDoubleClick(4000)) {
            	if(selectedImages.size() > 0){
            		// This dialog is not cancelable; the upload callback dismisses it before
            		// submitFeedback opens its own.
            		DialogUtil.showLoading(this, "正在上传图片",false);
            		uploadImages();
            	}else{
            		submitFeedback();
            	}
            }
            break;
        case R.id.feedback_add_image:
        	CommonUtils.pickImages(this, showCamera, maxCount, selectMode, selectedImages, 2);
            break;

        default:
            break;
        }
    }

    /**
     * Builds the type-2 feedback request. phone and photo_url are added only when non-empty, so
     * feedback without photos omits photo_url entirely.
     */
    final void submitFeedback() {
		DialogUtil.showLoading(this, "正在提交建议", true);
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.feedbackAction);
		params.put("type", "2");
		params.put("content", feedbackInput.getText().toString());
		if (!TextUtils.isEmpty(QSportsApplication.getUserInfo().getMobile())) {
			params.put("phone", QSportsApplication.getUserInfo().getMobile());
		}
		if (uploadedUrls != null && !TextUtils.isEmpty(uploadedUrls.toString())) {
			params.put("photo_url", uploadedUrls.toString());
		}
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.feedbackAction, new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				DialogUtil.showToast(SetFeedbackActivity.this, "提交成功!");
				LogUtil.log(tag, tag + "请求成功");
				DialogUtil.dismissLoading();
				// The activity closes only on success; after a failure or error the text and
				// selected images stay in place for a retry.
				finish();
			}

			@Override
			public void onFailure(ApiError e) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(SetFeedbackActivity.this, "提交失败，请重试!");
				LogUtil.log(tag, tag + e.message);
				DialogUtil.dismissLoading();
			}

			@Override
			public void onError(String e) {
				DialogUtil.dismissLoading();
				LogUtil.log(tag, tag + e);
				DialogUtil.dismissLoading();
			}
		});
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// Only an OK result for request code 2 is processed; a cancelled picker keeps the
			// current selection and thumbnails.
			if (resultCode == RESULT_OK) {
				// 获取返回的图片列表
				selectedImages = data.getStringArrayListExtra("select_result");
				// Clearing first makes the row mirror the new list instead of appending to the old
				// thumbnails.
				imageContainer.removeAllViews();
				for (int i=0;i<selectedImages.size();i++) {
					View item = LayoutInflater.from(this).inflate(R.layout.release_field_add_image_select2, imageContainer,false);
					ImageView imageView = (ImageView) item.findViewById(R.id.image_select);	
					// A final copy of the index for the anonymous listener; tapping the i-th
					// thumbnail opens the preview at that position.
					final int position = i;
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.openPhotoPreview(SetFeedbackActivity.this, position, true, 2, selectedImages, 2);
						}
					});
					CommonUtils.loadImage(selectedImages.get(i), imageView, 2);
					imageContainer.addView(item);
				}
				
				// At exactly three images the add-image control is hidden, and with fewer it is
				// shown again; e.g. picking 2 keeps it visible and shows "2/3".
				if(selectedImages.size() == 3){
					addImageText.setVisibility(View.GONE);
				}else{
					addImageText.setVisibility(View.VISIBLE);
				}
				// 显示已选中的图片数量
				if (selectedImages != null) {
					imageCountText.setText(selectedImages.size() + "/3");
				} else {
					imageCountText.setText("0" + "/3");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
     * 上传图片
     */
    protected void uploadImages() {
		// Only successUrls are used. Images in failUrls are dropped, and the feedback is still
		// submitted with whatever uploaded.
		ImageUploader.upload(selectedImages, new UploadCallback() {

			@Override
			public void onUploaded(List<String> successUrls, List<String> failUrls) {
				uploadedUrls = new StringBuilder();
				imageCount = successUrls.size();
				DialogUtil.showToast(SetFeedbackActivity.this, "图片上传成功"+imageCount+"张");
				DialogUtil.dismissLoading();
				// The separator goes between items only: [a,b,c] becomes "a|b|c" and a single URL
				// has no pipe. An empty list leaves uploadedUrls empty, so photo_url is omitted.
				for (int i = 0; i < successUrls.size(); i++) {
					uploadedUrls.append(successUrls.get(i));
					if (i != successUrls.size() - 1) {
						uploadedUrls.append("|");
					}
				}
				submitFeedback();
			}
		});
	}
    
}
