/*
 * Forwards request results to an optional RequestListener, passing a success body on only when it
 * is not null.
 */
package com.evmetix.shsports.util;

class LoadMemberCardInfoCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;

	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	LoadMemberCardInfoCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		// A null body produces no listener call at all.
		if (s != null && listener != null) {
			listener.onSuccess(s);
		}
	}

	@Override
	public void onFailure(api.ApiError apierror) {
		if (listener != null) {
			listener.onFailure(apierror.message);
		}
	}

	@Override
	public void onError(String s) {
		if (listener != null) {
			listener.onError(s);
		}
	}
}
