package com.evmetix.shsports.widget;

/**
 * Passes on the chosen text, its value, and the group and child positions of the row.
 */
public interface OnDetailSelectedListener {
	void onDetailSelected(String text, String value, int groupPosition, int childPosition);
}
