package com.evmetix.shsports.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TitleLeftClickListener implements View.OnClickListener {

	final ClassFragment outer;

	TitleLeftClickListener(ClassFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Clicks on the tab already selected are ignored. Otherwise the class tab shows.
		if (outer.selectedTab != v) {
			outer.selectedTab = (RelativeLayout) v;
			outer.showClassTab();
		}
	}
}
