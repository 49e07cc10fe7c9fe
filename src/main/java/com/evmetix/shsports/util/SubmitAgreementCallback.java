/*
 * Logs each outcome, then forwards it to the listener if one is set. Failures pass only the
 * message, so the ApiError's other fields stop here.
 */
package com.evmetix.shsports.util;

/**
 * 协议 相关请求
 */
class SubmitAgreementCallback implements api.RequestCallback {
	
	private final RequestListener listener;
	
	SubmitAgreementCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String response) {
    	// The success log joins agreeUrlPrefix with the raw response, and the response is
    	// forwarded unchanged.
    	LogUtil.log("AddAcctExtAgree", api.ApiConstants.agreeUrlPrefix + response);
		if (listener != null) {
			listener.onSuccess(response);
		}
	}

	@Override
	public void onFailure(api.ApiError apierror) {
    	LogUtil.log("yeqiz", apierror.message);
		if (listener != null) {
			listener.onFailure(apierror.message);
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
