/*
 * Hides the shared loading dialog on every kind of reply, then relays the reply to an optional
 * RequestListener; a failure passes only the ApiError message.
 */
package com.evmetix.shsports.util;

class SearchArticlesCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	SearchArticlesCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		// The dialog is dismissed before the listener check, so the spinner closes even when no
		// listener is set.
		DialogUtil.dismissLoading();
		if (listener != null) {
			listener.onSuccess(s);
		}
	}
	
	@Override
	public void onFailure(api.ApiError apierror) {
		DialogUtil.dismissLoading();
		if (listener != null) {
			listener.onFailure(apierror.message);
		}
	}
	
	@Override
	public void onError(String s) {
		DialogUtil.dismissLoading();
		if (listener != null) {
			listener.onError(s);
		}
	}
	
}
