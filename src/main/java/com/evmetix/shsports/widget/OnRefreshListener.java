package com.evmetix.shsports.widget;

/**
 * Called with the view that triggered the refresh.
 */
public interface OnRefreshListener {

	public void onRefresh(PullToRefreshView view);
	
}
