package com.evmetix.shsports.widget;

/**
 * Reports the selected index.
 */
public interface OnIndexSelectedListener {
	void onIndexSelected(int index);
}
