package com.evmetix.shsports.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TitleRightClickListener implements View.OnClickListener {

	final ClassFragment outer;

	TitleRightClickListener(ClassFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Clicks on the tab already selected are ignored. Otherwise the teacher tab and detail
		// button show.
		if (outer.selectedTab != v) {
			outer.selectedTab = (RelativeLayout) v;
			outer.showTeacherTab();
		}
	}
}
