/*
 * Handles taps on the left tab: when the tapped view is not the fragment's selected tab, it
 * records that view as selected and shows the class tab.
 */
package com.evmetix.shsports.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TitleLeftClickListener implements View.OnClickListener {

	final ClassFragment fragment;

	TitleLeftClickListener(ClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.selectedTab != v) {
			fragment.selectedTab = (RelativeLayout) v;
			fragment.showClassTab();
		}
	}
}
