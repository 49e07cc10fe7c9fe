/*
 * Handles taps on the right tab: when the tapped view is not the fragment's selected tab, it
 * records that view as selected and shows the teacher tab.
 */
package com.evmetix.shsports.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TitleRightClickListener implements View.OnClickListener {

	final ClassFragment fragment;

	TitleRightClickListener(ClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.selectedTab != v) {
			fragment.selectedTab = (RelativeLayout) v;
			fragment.showTeacherTab();
		}
	}
}
