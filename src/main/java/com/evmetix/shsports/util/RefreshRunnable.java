/*
 * When run, marks both the header and footer refresh of the held PullToRefreshView as complete.
 */
package com.evmetix.shsports.util;

import com.evmetix.shsports.widget.PullToRefreshView;

class RefreshRunnable implements Runnable {

	private final PullToRefreshView view;

	RefreshRunnable(PullToRefreshView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.onHeaderRefreshComplete();
		view.onFooterRefreshComplete();
	}

}
