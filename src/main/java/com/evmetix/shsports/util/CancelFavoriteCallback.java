/*
 * Handles the reply to a cancel-favorite request: on success the listener hears first, then the
 * entry under the key given at construction is removed from the application's favorites map and a
 * success toast shows. Failure and error show a failure toast and log before notifying.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.widget.Toast;

import com.evmetix.shsports.QSportsApplication;

/**
 * 取消收藏
 */
class CancelFavoriteCallback implements api.RequestCallback {
	private final RequestListener listener;
	private final String key;
	private final Context context;

	CancelFavoriteCallback(RequestListener requestlistener, String s, Context ctx) {
		listener = requestlistener;
		key = s;
		context = ctx;
	}

	@Override
	public void onSuccess(String s) {
		if (listener != null) {
			listener.onSuccess(s);
		}
		// Runs whether or not a listener was given.
		QSportsApplication.getInstance().getFavorites().remove(key);
		Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
		
		LogUtil.log("TAG", "请求成功");
	}

	@Override
	public void onFailure(api.ApiError apiError) {
		Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
		LogUtil.log("TAG", "请求失败"+apiError.toString());
		if (listener != null) {
			listener.onFailure(apiError.message);
		}
	}

	@Override
	public void onError(String s) {
		Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
		LogUtil.log("TAG", "请求错误"+s);
		if (listener != null) {
			listener.onError(s);
		}
	}

}
