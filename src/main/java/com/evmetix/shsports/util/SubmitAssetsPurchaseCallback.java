/*
 * Adapts api.RequestCallback to RequestListener. Success passes through without logging, and a
 * null listener leaves only the log calls.
 */
package com.evmetix.shsports.util;

/**
 * Forwards each outcome unchanged, logging failures and errors first; failures pass only the
 * message.
 */
class SubmitAssetsPurchaseCallback implements api.RequestCallback {
	private final RequestListener listener;
	
	SubmitAssetsPurchaseCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		if (listener != null) {
			listener.onSuccess(s);
		}
	}

	@Override
	public void onFailure(api.ApiError apiError) {
    	// Only the message is logged and forwarded; the ApiError's other fields are dropped.
    	LogUtil.log("yeqiz", apiError.message);
		if (listener != null) {
			listener.onFailure(apiError.message);
		}
	}

	@Override
	public void onError(String s) {
    	LogUtil.log("yeqiz", s);
		if (listener != null) {
			listener.onError(s);
		}
	}
	
}
