/*
 * Shows photos in a swipeable pager that starts at a requested index, with a "current/total"
 * counter that follows the visible page. onCreate reads the photo list, load type and editable
 * flag from the intent. PhotoAdapter makes one ImageView per page and loads it with that type. In
 * editable mode the delete button removes the visible photo from the same list that the adapter
 * and the counter read, and finish() returns what is left as the result.
 */
package com.evmetix.shsports.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;

import java.util.ArrayList;

/**
 * 看大图 (CommonUtils.openPhotoPreview)：从 position 张开始左右翻看；type 同 CommonUtils.loadImage
 * (1 服务端 key 或 URL，2 本地路径)。可编辑时能删除当前这张，返回时以 "select_result" 带回剩下的图片。
 */
public class ImagePreviewActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_EDITABLE = "editable";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_PHOTOS = "photos";

	private ArrayList<String> photos;
	private int type;
	private boolean editable;
	private ViewPager pager;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		Intent intent = getIntent();
		photos = intent.getStringArrayListExtra(EXTRA_PHOTOS);
		// A missing extra becomes an empty list, so getCount, showIndex and the delete check need
		// no null tests; the counter then reads "0/0".
		if (photos == null) {
			photos = new ArrayList<String>();
		}
		type = intent.getIntExtra(EXTRA_TYPE, 1);
		editable = intent.getBooleanExtra(EXTRA_EDITABLE, false);
		indexText = (TextView) findViewById(R.id.preview_index);
		View deleteButton = findViewById(R.id.preview_delete);
		deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
		deleteButton.setOnClickListener(this);
		findViewById(R.id.preview_back).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.preview_pager);
		pager.setAdapter(new PhotoAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex();
			}
		});
		pager.setCurrentItem(intent.getIntExtra(EXTRA_POSITION, 0));
		// Selecting page 0 while the pager is already at 0 does not call onPageSelected, so the
		// counter is set here directly; with three photos and no position extra it shows "1/3".
		showIndex();
	}

	private void showIndex() {
		indexText.setText(photos.isEmpty() ? "0/0" : (pager.getCurrentItem() + 1) + "/" + photos.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.preview_delete && !photos.isEmpty()) {
			// Removes the photo under the visible page; because getItemPosition answers
			// POSITION_NONE, the pager rebuilds every page instead of keeping a view of the
			// removed image.
			photos.remove(pager.getCurrentItem());
			pager.getAdapter().notifyDataSetChanged();
			showIndex();
			// Deleting the last photo falls through to finish(), so the empty list goes back as
			// the result.
			if (!photos.isEmpty()) {
				return;
			}
		}
		finish();
	}

	@Override
	public void finish() {
		// Every exit that goes through finish() returns the current list when editable: the back
		// view, the system back key and deleting the last photo. A read-only preview sets no
		// result.
		if (editable) {
			setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePickActivity.EXTRA_RESULT, photos));
		}
		super.finish();
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePreviewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			CommonUtils.loadImage(photos.get(position), imageView, type);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
