/*
 * Recursive file helpers. One sums the sizes of all files under a directory. One deletes a
 * directory's contents and, optionally, the entry itself. One removes matching rows from the
 * shared external image media store through the application's ContentResolver.
 */
package com.evmetix.shsports.util;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evmetix.shsports.QSportsApplication;

import java.io.File;

public class FileUtils {

	/**
	 * 获取文件夹的中所有文件的大小
	 * 
	 * @param file
	 * @return 文件总大小
	 */
	public static long getFolderSize(File file) {

		long size = 0;

		try {
			// listFiles returns null for a plain file or an unreadable path. The exception that
			// follows is caught and the size gathered so far is returned, so a plain file yields
			// 0.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	/**
	 * 删除指定目录或文件，递归删除
	 * 
	 * @param path
	 * @param flag
	 *            true表示删除目录和文件 false表示仅删除目录下面的文件
	 */
	public static void deleteFileOrDir(String path, boolean flag) {
		if (!TextUtils.isEmpty(path)) {
			try {
				File myFilePath = new File(path);
				if (myFilePath.isDirectory()) {
					File[] files = myFilePath.listFiles();
					for (int i = 0; i < files.length; i++) {
						// Children are always deleted with flag true, so when flag is false only
						// the top path itself is kept.
						deleteFileOrDir(files[i].getAbsolutePath(), true);
					}
				}
				if (flag) {
					if (!myFilePath.isDirectory()) {
						myFilePath.delete();
					} else if (myFilePath.listFiles().length == 0) {
						myFilePath.delete();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 从相册中删除指定路径的图片
	 * 
	 * @param path
	 */
	public static void deleteImageByPath(String path) {
		ContentResolver resolver = QSportsApplication.getInstance().getContentResolver();
		// Matches every row whose _data column contains path anywhere as a substring, so a short
		// path can remove several images.
		resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"_data like ?", new String[] { "%" + path + "%" });
	}
}
