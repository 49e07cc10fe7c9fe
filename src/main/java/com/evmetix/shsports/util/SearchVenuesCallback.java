/*
 * Hides the shared loading dialog on every reply, then relays the reply to an optional
 * RequestListener; a failure passes only the ApiError message.
 */
package com.evmetix.shsports.util;

class SearchVenuesCallback implements api.RequestCallback {
	private final RequestListener listener;

	SearchVenuesCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		// The dialog is closed before the listener check, so it closes even when nobody listens.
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
