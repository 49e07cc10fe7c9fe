/*
 * Runs the image picker and crop screens without the server: each test starts them through
 * CommonUtils, plays the system chooser's result or taps crop_ok, and checks the files handed
 * back. image() writes a blank PNG of the given size to a temp file for both tests.
 */
package com.evmetix.shsports.activity.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evmetix.shsports.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageActivitiesTest {

	@Test
	public void pickedImagesAreCopiedAndAddedToTheSelectionUpToTheMaximum() throws Exception {
		Activity caller = Robolectric.setupActivity(Activity.class);
		// The list starts with one existing path; the result below holds 2 paths, the old one and
		// a copy of one picked image, so the second pick is left out.
		CommonUtils.pickImages(caller, false, 2, 1, new ArrayList<String>(Arrays.asList("/old.jpg")), 2);
		Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
		ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, started).setup().get();
		ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
		// The picker opens a system chooser at once and waits for its result.
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

		File a = image(4, 4), b = image(4, 4);
		// setData and the first clip item both name image a, and b is added as a second clip item,
		// giving two picks.
		Intent data = new Intent().setData(Uri.fromFile(a));
		data.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(a)));
		data.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(b)));
		shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, data);

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<String> result = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
		assertEquals(2, result.size());
		assertEquals("/old.jpg", result.get(0));
		// Compared by length, since the returned path is a copy and not the source file.
		assertEquals(a.length(), new File(result.get(1)).length());
	}

	@Test
	public void cropCutsACentredSquareIntoTheOutputFile() throws Exception {
		Activity caller = Robolectric.setupActivity(Activity.class);
		// A 40 by 20 image, so a centred square crop must give equal width and height.
		CommonUtils.startCrop(false, caller, image(40, 20).getPath());
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// startCrop asks for a result under request code 6709.
		assertEquals(6709, started.requestCode);
		ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, started.intent).setup().get();
		crop.findViewById(com.evmetix.shsports.R.id.crop_ok).performClick();
		Uri output = shadowOf(crop).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output URI in the result intent must name a file with content that decodes as a
		// square bitmap.
		assertTrue(new File(output.getPath()).length() > 1);
		Bitmap square = android.graphics.BitmapFactory.decodeFile(output.getPath());
		assertEquals(square.getWidth(), square.getHeight());
	}

	private static File image(int width, int height) throws Exception {
		File file = File.createTempFile("img", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect; the stream is closed before the
		// file is used.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
