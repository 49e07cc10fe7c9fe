/*
 * Relays a request's reply to an optional RequestListener, logging failures and errors first; a
 * failure passes only the ApiError message.
 */
package com.evmetix.shsports.util;

class SubmitPayCodesCallback implements api.RequestCallback {
	/**
	 * 回调
	 */
	private final RequestListener listener;

	/**
	 * @param requestlistener request
	 */
	SubmitPayCodesCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		// A null body is swallowed, so the listener hears neither success nor failure for it.
		if (s != null) {
			if (listener != null) {
				listener.onSuccess(s);
			}
		}
	}

	@Override
	public void onFailure(api.ApiError apierror) {
		LogUtil.log("Failed", "请求失败"+apierror.toString());
		if (listener != null) {
			listener.onFailure(apierror.message);
		}
	}

	@Override
	public void onError(String s) {
		LogUtil.log("ERROR", "请求错误"+s);
		if (listener != null) {
			listener.onError(s);
		}
	}

}
