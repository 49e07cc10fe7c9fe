/*
 * Closes the shared loading dialog on every reply, then relays the reply to an optional
 * RequestListener; a failure passes only the ApiError message.
 */
package com.evmetix.shsports.util;

class SubmitRegistrationCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;

	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	SubmitRegistrationCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		// The dialog is dismissed before the listener check, so it closes even without a listener.
		DialogUtil.dismissLoading();
		if (listener != null) {
			listener.onSuccess(s);
		}
	}

	@Override
	public void onFailure(api.ApiError apiError) {
		DialogUtil.dismissLoading();
		if (listener != null) {
			listener.onFailure(apiError.message);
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
