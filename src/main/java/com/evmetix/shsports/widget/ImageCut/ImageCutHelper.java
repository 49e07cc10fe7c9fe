package com.evmetix.shsports.widget.ImageCut;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads the result of an image crop (request code 6709).
 */
public class ImageCutHelper {

	/**
	 * The Uri of the cropped picture, which the crop puts in the result's MediaStore.EXTRA_OUTPUT,
	 * or null when there is none.
	 */
	public static Uri getOutput(Intent result) {
		return (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}
}
