package com.evmetix.shsports.widget;

/**
 * Called with the view that triggered loading more.
 */
public interface OnLoadMoreListener {

	public void onLoadMore(PullToRefreshView view);
	
}
