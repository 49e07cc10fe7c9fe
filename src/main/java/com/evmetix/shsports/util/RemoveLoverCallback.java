/*
 * Relays a request's reply to an optional RequestListener, logging failures and errors first; a
 * failure passes on only the ApiError message.
 */
package com.evmetix.shsports.util;

class RemoveLoverCallback
    implements api.RequestCallback
{

	/**
	 * 结果回调
	 */
    private final RequestListener listener;

    RemoveLoverCallback(RequestListener requestlistener)
    {
        listener = requestlistener;
    }

    @Override
    public void onSuccess(String s)
    {
        // A null body is dropped, so the listener is not called for it at all.
        if(s != null && listener != null)
            listener.onSuccess(s);
    }

    @Override
    public void onFailure(api.ApiError apiError)
    {
    	LogUtil.log("Failed", "请求失败"+apiError.toString());
        if(listener != null)
            listener.onFailure(apiError.message);
    }

    @Override
    public void onError(String s)
    {
    	LogUtil.log("ERROR", "请求错误"+s);
        if(listener != null)
            listener.onError(s);
    }
}
