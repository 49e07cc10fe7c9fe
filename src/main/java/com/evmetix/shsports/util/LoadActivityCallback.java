/*
 * Passes an activity reply to the listener if there is one: the body on success, the ApiError
 * message on failure and the error text on error, without parsing or logging.
 */
package com.evmetix.shsports.util;

class LoadActivityCallback implements api.RequestCallback {

	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	LoadActivityCallback(RequestListener requestlistener){
		listener = requestlistener;
	}
	
	@Override
	public void onSuccess(String s) {
		if (listener != null) {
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
