package com.evmetix.shsports.fragment;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

	final ClassFragment outer;

	DetailClickListener(ClassFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Each click flips the teacher map and list, then opens the detail screen.
		this.outer.toggleDetail();
	}
}
