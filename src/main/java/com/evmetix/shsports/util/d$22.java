package com.evmetix.shsports.util;

/**
 * Closes the loading dialog on every outcome before notifying, and skips notification without a
 * listener.
 */
class d$22 implements api.RequestCallback {
	private final RequestListener listener;

	d$22(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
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
