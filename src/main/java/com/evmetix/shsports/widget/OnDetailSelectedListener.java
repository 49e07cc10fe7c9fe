package com.evmetix.shsports.widget;

/**
 * Passes on the chosen price type, time, id and list position.
 */
public interface OnDetailSelectedListener {
	void onDetailSelected(String priceType, String time, int id, int position);
}
