/*
 * Returns the image cache directory that Universal Image Loader's StorageUtils resolves for the
 * app from a fixed relative path.
 */
package com.evmetix.shsports.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 有关本地缓存文件的路径
 */
public class CacheDirUtils {
	/**
	 * 获取图片缓存目录
	 */
	public static File getImageCacheDir(Context context) {
		return StorageUtils.getOwnCacheDirectory(context, "sdcard/qsports/image/cache");
	}
}
