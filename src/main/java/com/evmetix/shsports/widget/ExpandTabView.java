/*
 * Builds a row of equal-width text tabs, each paired by position with a PopupWindow holding a
 * caller's view. openIndex tracks the one popup on screen, or -1 when none is. Tab clicks go
 * through toggle, which always closes first and only then opens, so at most one popup is visible.
 */
package com.evmetix.shsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Filter bar: one tab per title. A tab opens its view as a drop-down under the bar, closing any
 * other; tapping the open tab again, or onPressBack, closes it.
 */
public class ExpandTabView extends LinearLayout {
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<PopupWindow> popups = new ArrayList<PopupWindow>();
	/**
	 * -1 means no popup is open, and onPressBack relies on that to do nothing.
	 */
	private int openIndex = -1;
	private OnIndexSelectedListener buttonListener;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Replaces all tabs, closing any open popup first because its index would no longer match.
	 * views must hold at least as many entries as titles, since views.get(i) is read for each
	 * title.
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		onPressBack();
		removeAllViews();
		tabs.clear();
		popups.clear();
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setTextColor(0xFF333333);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(index);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
			popups.add(new PopupWindow(views.get(i), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void toggle(int index) {
		// Read before onPressBack resets openIndex. With tab 2 open, tapping 2 closes it and
		// leaves none open, while tapping 0 closes 2 and opens 0.
		boolean wasOpen = index == openIndex;
		onPressBack();
		if (!wasOpen) {
			openIndex = index;
			tabs.get(index).setTextColor(0xFF2196F3);
			popups.get(index).showAsDropDown(this);
		}
		// The listener hears every tap, whether it opened or closed the tab.
		if (buttonListener != null) {
			buttonListener.onIndexSelected(index);
		}
	}

	public void setTitle(String title, int index) {
		if (index >= 0 && index < tabs.size()) {
			tabs.get(index).setText(title);
		}
	}

	public void setOnButtonClickListener(OnIndexSelectedListener listener) {
		this.buttonListener = listener;
	}

	/**
	 * Closes the open drop-down. Returns whether one was open.
	 */
	public boolean onPressBack() {
		if (openIndex < 0) {
			return false;
		}
		popups.get(openIndex).dismiss();
		tabs.get(openIndex).setTextColor(0xFF333333);
		openIndex = -1;
		return true;
	}
}
