/*
 * Lets the user rate and review the booking passed in the "item" extra, optionally with photos.
 * Photos are picked through CommonUtils.pickImages and previewed in onActivityResult, which
 * replaces selectedImages. A submit tap checks the score and the text, then uploads
 * selectedImages, and onUploaded passes the uploaded URLs to submit, which sends the review. The
 * loading dialog opened in onClick is dismissed in each of submit's three listener branches.
 */
package com.evmetix.shsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import api.ImageUploader;
import api.UploadCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单 ("item")：打分、文字和最多 3 张照片；照片先上传，再连同订单号提交评价
 * (submitCommentWithOrder，对象为订单的场馆)。
 */
public class MyPublishPicActivity extends BaseActivity implements View.OnClickListener {

	/** comment object type of a venue */
	static final String OBJTYPE_STADIUM = "1";
	/**
	 * The booking under review: its provider name heads the screen, its provider id is the comment
	 * target and its own id goes out as the order number.
	 */
	private Resp8601104 order;
	private RatingBar scoreBar;
	private EditText contentInput;
	private LinearLayout imageContainer;
	/**
	 * Local paths of the chosen images. They are handed both to the picker and to ImageUploader,
	 * and they are replaced wholesale by each accepted picker result.
	 */
	ArrayList<String> selectedImages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_pic);
		setTitleText("评价");
		order = (Resp8601104) getIntent().getSerializableExtra("item");
		((TextView) findView(R.id.publish_shop_name)).setText(order.getCommprovider_name());
		scoreBar = (RatingBar) findView(R.id.publish_score);
		contentInput = (EditText) findView(R.id.publish_content);
		imageContainer = (LinearLayout) findView(R.id.publish_image_container);
		findView(R.id.publish_add_image).setOnClickListener(this);
		findView(R.id.publish_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.publish_add_image) {
			// Request code 2 must match the check in onActivityResult, and the 3 is the photo
			// limit from the class comment.
			CommonUtils.pickImages(this, true, 3, 1, selectedImages, 2);
		} else if (scoreBar.getRating() == 0) {
			DialogUtil.showToast(this, "请为本次订场打分！");
		} else if (checkNotEmpty(contentInput, "请输入评价内容！")) {
			DialogUtil.showLoading(this, "正在提交评价", false);
			ImageUploader.upload(selectedImages, new UploadCallback() {
				@Override
				public void onUploaded(List<String> successUrls, List<String> failUrls) {
					StringBuilder urls = new StringBuilder();
					for (String url : successUrls) {
						// The separator is added only after the first URL, so the URLs a and b
						// give "a|b" and an empty list gives "".
						urls.append(urls.length() > 0 ? "|" : "").append(url);
					}
					// The count is taken from the successful uploads, so failed uploads are left
					// out of both the count and the URL string.
					submit(successUrls.size(), urls.toString());
				}
			});
		}
	}

	void submit(int photoNum, String photoUrls) {
		// The rating goes out as the float's string form, for example "4.0", and the review text
		// is trimmed.
		SportsRequests.submitCommentWithOrder(this, OBJTYPE_STADIUM, order.getCommprovider(), String.valueOf(scoreBar.getRating()),
				contentInput.getText().toString().trim(), photoNum, photoUrls, order.getId(), new RequestListener() {
					@Override
					public void onSuccess(String result) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(MyPublishPicActivity.this, "评价成功!");
						// The screen closes only on success, so after a failure the entered score
						// and text stay for a retry.
						finish();
					}

					@Override
					public void onFailure(String message) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(MyPublishPicActivity.this, message);
					}

					@Override
					public void onError(String message) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(MyPublishPicActivity.this, "网络错误，请重试");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an accepted picker result for request code 2 is handled, so a cancelled pick keeps
		// the earlier selection and previews.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			selectedImages = data.getStringArrayListExtra("select_result");
			// Clearing first makes the previews match the new list instead of adding to the old
			// ones.
			imageContainer.removeAllViews();
			for (String path : selectedImages) {
				// Passing false for attachToRoot takes the layout params from the container but
				// leaves the adding to the explicit addView below.
				View item = LayoutInflater.from(this).inflate(R.layout.release_field_add_image_select2, imageContainer, false);
				CommonUtils.loadImage(path, (ImageView) item.findViewById(R.id.image_select), 2);
				imageContainer.addView(item);
			}
		}
	}
}
