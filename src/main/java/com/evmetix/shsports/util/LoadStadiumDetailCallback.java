/*
 * Closes the shared loading dialog on each outcome of a request, then forwards that outcome to an
 * optional RequestListener.
 */
package com.evmetix.shsports.util;

class LoadStadiumDetailCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	LoadStadiumDetailCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		// Dismissing first closes the dialog even with no listener set, and before the listener's
		// code runs.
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
