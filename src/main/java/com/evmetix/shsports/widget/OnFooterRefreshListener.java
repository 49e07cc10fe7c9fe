package com.evmetix.shsports.widget;

/**
 * Called when the footer of a PullToRefreshView is pulled up and released.
 */
public interface OnFooterRefreshListener {
	public void onFooterRefresh(PullToRefreshView view);
}
