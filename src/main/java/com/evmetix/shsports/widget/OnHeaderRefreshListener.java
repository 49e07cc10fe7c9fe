package com.evmetix.shsports.widget;

/**
 * Called when the header of a PullToRefreshView is pulled down and released.
 */
public interface OnHeaderRefreshListener {
	public void onHeaderRefresh(PullToRefreshView view);
}
