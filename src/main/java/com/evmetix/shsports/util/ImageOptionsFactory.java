/*
 * Returns an unbuilt builder using one placeholder image for loading, empty and failed loads, with
 * both caches on, so callers can add options before build().
 */
package com.evmetix.shsports.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载选项：加载中、地址为空和加载失败时显示同一张默认图，内存和磁盘都缓存。
 */
public class ImageOptionsFactory {

	public static DisplayImageOptions.Builder createBuilder(int defaultImageRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageRes)
				.showImageForEmptyUri(defaultImageRes)
				.showImageOnFail(defaultImageRes)
				.cacheInMemory(true)
				.cacheOnDisk(true);
	}
}
