/*
 * Forwards taps on the detail button to the owning fragment's toggleDetail.
 */
package com.evmetix.shsports.fragment;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

	final ClassFragment fragment;

	DetailClickListener(ClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.toggleDetail();
	}
}
