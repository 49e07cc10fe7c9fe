/*
 * Decodes the file at the "path" extra and, unless "keep_ratio" is true, cuts it to its centred
 * square. The result is shown at once. OK writes it as a JPEG into the cache and returns its file
 * Uri with RESULT_OK. Cancel finishes without setting a result.
 */
package com.evmetix.shsports.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.util.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片 (CommonUtils.startCrop，请求码 6709)：不保持原比例时裁成居中的正方形 (头像)，保持时整张
 * 图。确定后写成 JPEG 文件，文件的 Uri 放在结果的 MediaStore.EXTRA_OUTPUT 里。
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_KEEP_RATIO = "keep_ratio";

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_crop);
		// decodeFile returns null for an unreadable file, and that case is handled when OK is
		// pressed.
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH));
		if (source != null && !getIntent().getBooleanExtra(EXTRA_KEEP_RATIO, false)) {
			// For 400×300, side is 300 and the crop starts at (50, 0).
			int side = Math.min(source.getWidth(), source.getHeight());
			source = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
					(source.getHeight() - side) / 2, side, side);
		}
		cropped = source;
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_ok) {
			// An image that failed to decode keeps the screen open with a toast.
			if (cropped == null) {
				DialogUtil.showToast(this, "图片读取失败");
				return;
			}
			try {
				File dir = new File(getCacheDir(), "cropped");
				dir.mkdirs();
				// Named by the current time in milliseconds, inside the cache's "cropped" folder.
				File file = new File(dir, System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// The result is set only after the file is fully written and closed.
				setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)));
			} catch (Exception e) {
				DialogUtil.showToast(this, "图片保存失败");
				return;
			}
		}
		finish();
	}
}
