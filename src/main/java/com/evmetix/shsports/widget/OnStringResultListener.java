package com.evmetix.shsports.widget;

/**
 * Delivers one string result.
 */
public interface OnStringResultListener {
	public void onResult(String result);
}
