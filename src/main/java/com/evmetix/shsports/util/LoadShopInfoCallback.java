/*
 * Forwards request results to an optional RequestListener, logging the failure or error text
 * first.
 */
package com.evmetix.shsports.util;

class LoadShopInfoCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	LoadShopInfoCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		if (listener != null) {
			// The success body is passed on without a null check.
			listener.onSuccess(s);
		}
	}

	@Override
	public void onFailure(api.ApiError apiError) {
    	LogUtil.log("yeqiz", apiError.message);
		if (listener != null) {
			// The listener gets the ApiError's message, the same string just logged.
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
