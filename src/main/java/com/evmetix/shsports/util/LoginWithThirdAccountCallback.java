/*
 * Relays the response of a request to the RequestListener given at construction, or does nothing
 * if it is null.
 */
package com.evmetix.shsports.util;

class LoginWithThirdAccountCallback
    implements api.RequestCallback
{
	/**
	 * 结果回调
	 */
    private final RequestListener listener;

    LoginWithThirdAccountCallback(RequestListener requestlistener)
    {
        listener = requestlistener;
    }

    @Override
    public void onSuccess(String s)
    {
        // The body is forwarded unparsed, so the listener handles whatever the server returned.
        if(listener != null)
            listener.onSuccess(s);
    }

    @Override
    public void onFailure(api.ApiError apiError)
    {
        if(listener != null)
            listener.onFailure(apiError.message);
    }

    @Override
    public void onError(String s)
    {
        if(listener != null)
            listener.onError(s);
    }
}
