/*
 * Hands a non-null success body to an optional RequestListener; failures and errors are logged but
 * never reach the listener.
 */
package com.evmetix.shsports.util;

class LoadFilesCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	LoadFilesCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		if (s != null && listener != null) {
			listener.onSuccess(s);
		}
	}
	
	@Override
	public void onFailure(api.ApiError apierror) {
		// No failure call is made here, so a caller waiting on the listener sees no outcome.
		LogUtil.log("Failed", "请求失败"+apierror.toString());
	}
	
	@Override
	public void onError(String s) {
		LogUtil.log("ERROR", "请求错误"+s);
	}
	
}
