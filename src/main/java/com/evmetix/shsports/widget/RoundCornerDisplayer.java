/*
 * Only passes the radius to RoundedBitmapDisplayer, which does the rounding when images are
 * displayed.
 */
package com.evmetix.shsports.widget;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 圆角图片显示：按给定的圆角半径 (像素) 显示图片；半径不小于图片一半时即为圆形头像。
 */
public class RoundCornerDisplayer extends RoundedBitmapDisplayer {

	public RoundCornerDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
