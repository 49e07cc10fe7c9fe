package com.evmetix.shsports.widget;

/**
 * Passes on the chosen text, its value, and the row's position and id.
 */
public interface OnDetailSelectedListener {
	void onDetailSelected(String text, String value, int position, int id);
}
