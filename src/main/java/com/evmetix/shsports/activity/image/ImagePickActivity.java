/*
 * Opens the system chooser once; the camera is added when "show_camera" is true. onActivityResult
 * copies every returned image into the cache and returns the local paths. In multi mode, the
 * incoming "default_list" comes first and new paths are added up to the cap. In single mode, the
 * result is only the first new image.
 */
package com.evmetix.shsports.activity.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evmetix.shsports.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选图 (CommonUtils.pickImages)：交给系统的图片选择 (可加拍照)，把选中的图片复制成本地文件，
 * 以 "select_result" (本地路径列表) 返回。多选时结果是已选的加新选的，最多 max_select_count 张；
 * 单选时只是新选的一张。
 */
public class ImagePickActivity extends Activity {

	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_MAX_COUNT = "max_select_count";
	/** 0 单选，1 多选 */
	public static final String EXTRA_MODE = "select_count_mode";
	public static final String EXTRA_DEFAULT_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the chooser is already open, so it is not launched a second time.
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		// Mode 1 asks the picker to allow several images.
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MODE, 0) == 1);
		Intent chooser = Intent.createChooser(pick, "选择图片");
		if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE) });
		}
		startActivityForResult(chooser, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick returns RESULT_CANCELED with no list.
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ArrayList<String> picked = new ArrayList<String>();
		try {
			// Several picks arrive as ClipData, one pick as getData, and a camera shot without an
			// output file as a "data" bitmap.
			ClipData clip = data.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					picked.add(copy(clip.getItemAt(i).getUri()));
				}
			} else if (data.getData() != null) {
				picked.add(copy(data.getData()));
			} else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				// 拍照没有指定输出文件时，结果是缩略图
				File file = newFile();
				OutputStream out = new FileOutputStream(file);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				picked.add(file.getAbsolutePath());
			}
		} catch (Exception e) {
			LogUtil.log("ImagePickActivity", e.toString());
		}
		ArrayList<String> result = new ArrayList<String>();
		// Defaults go first, then new paths until max, which is 9 when not given. For example, 7
		// defaults and 4 picks with max 9 return 9 paths.
		if (getIntent().getIntExtra(EXTRA_MODE, 0) == 1) {
			ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_LIST);
			if (selected != null) {
				result.addAll(selected);
			}
			int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
			for (String path : picked) {
				if (result.size() < max) {
					result.add(path);
				}
			}
		} else if (!picked.isEmpty()) {
			// Single mode keeps only the first new image and ignores default_list.
			result.add(picked.get(0));
		}
		// RESULT_OK is sent even when every copy failed and the list is empty.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
		finish();
	}

	private String copy(Uri uri) throws Exception {
		File file = newFile();
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		// Copies in 8 KB blocks until read returns no more bytes.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		return file.getAbsolutePath();
	}

	private File newFile() {
		File dir = new File(getCacheDir(), "picked");
		dir.mkdirs();
		// The count of files already in the folder keeps two names from the same millisecond
		// apart.
		return new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
	}
}
