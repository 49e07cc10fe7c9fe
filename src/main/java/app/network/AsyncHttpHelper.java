/*
 * Runs a service request off the calling thread and reports the outcome back through a Handler.
 * execute checks connectivity first, then submits a job to a five-thread pool; the job builds and
 * posts the request through RequestHelper and reads its header with ResponseParser. A MSG_CODE of
 * "0" leads to onSuccess with the raw body, any other code leads to onServerError, and any
 * exception leads to onError. Every callback is posted to mainHandler.
 */
package app.network;

import android.content.Context;
import android.os.Handler;

import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AsyncHttpHelper {

	/**
	 * At most five requests run at once; further submissions wait in the pool's queue.
	 */
	public static ExecutorService threadPool = Executors.newFixedThreadPool(5);
	/**
	 * new Handler() binds to the Looper of the thread that first loads this class, so that thread
	 * must have one, and all callbacks run on it.
	 */
	public static Handler mainHandler = new Handler();

	/**
	 * 执行网络请求
	 */
	public static void execute(final Context context, final JSONObject json, final String serviceId, final HttpCallback callback) {
		if (!CommonUtils.isNetworkAvailable(context)) {
			if (callback != null) {
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						callback.onError("网络连接超时!");
					}

				});
			}
			return;
		}

		threadPool.submit(new Runnable() {

			@Override
			public void run() {
				try {
					final String request_result = RequestHelper.sendRequest(json, serviceId);
					LogUtil.log("HttpReqHelper", "Request_result: " + request_result);
					final CommonEntity common = ResponseParser.parseCommonEntity(request_result);

					// If the parser returns null, for example because the body was null after a
					// non-200 status, reading common.msgCode throws and the catch block reports it
					// through onError.
					if (!"0".equals(common.msgCode)) {
						if (callback != null) {
							mainHandler.post(new Runnable() {

								@Override
								public void run() {
									callback.onServerError(common);
								}

							});
						}
						return;
					}

					if (callback != null) {
						mainHandler.post(new Runnable() {

							@Override
							public void run() {
								callback.onSuccess(request_result);
							}

						});
					}

				} catch (final Exception e) {
					if (callback != null) {
						mainHandler.post(new Runnable() {

							@Override
							public void run() {
								// A socket timeout, a refused connection or an unknown host all
								// map to the same timeout text; any other exception is passed on
								// as e.toString().
								if (e.toString().contains("time")||e.toString().contains("refused") || e.toString().contains("Socket") ||e.toString().contains("Host")) {
                                    callback.onError("网络连接超时!");
								}else {
									LogUtil.log("HttpReqHelper error:", e.toString());
									callback.onError(e.toString());
								}
							}

						});
					}

					e.printStackTrace();
				}
			}
		});
	}

}
