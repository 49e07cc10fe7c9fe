/*
 * Receives the clicked view and position from OptionSelectAdapter item clicks.
 */
package com.evmetix.shsports.adapter;

import android.view.View;

public interface OnOptionClickListener {

	public void onItemClick(View view, int position);
}
