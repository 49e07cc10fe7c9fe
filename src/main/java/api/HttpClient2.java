package api;

import android.content.Context;

import app.network.AsyncHttpHelper;
import app.network.CommonEntity;
import app.network.HttpCallback;

import org.json.JSONObject;

/**
 * 服务端请求。报文 (REQUESTS/ANSWERS) 由 app.network.AsyncHttpHelper 收发，回调在主线程。
 */
public class HttpClient2 {

	/**
	 * 发送请求：MSG_CODE 为 "0" 时 onSuccess(整个应答)，否则 onFailure(ApiError)；网络错误 onError。
	 */
	public static void post(Context context, JSONObject params, String serviceId, final RequestCallback callback) {
		AsyncHttpHelper.execute(context, params, serviceId, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				callback.onSuccess(result);
			}

			@Override
			public void onServerError(CommonEntity error) {
				ApiError apiError = new ApiError();
				apiError.code = error.msgCode;
				apiError.message = error.msgText;
				callback.onFailure(apiError);
			}

			@Override
			public void onError(String msg) {
				callback.onError(msg);
			}
		});
	}

}
