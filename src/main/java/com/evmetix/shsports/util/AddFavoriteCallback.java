/*
 * Handles the reply to an add-favorite request: a non-null body is read as a JSON array whose
 * elements are decoded into Resp7101303 and stored in the application's favorites map under their
 * ids, then the listener gets the raw body. Failure and error both show a failure toast, log the
 * detail and pass a message on.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp7101303;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加收藏
 */
class AddFavoriteCallback implements api.RequestCallback {
	/**
	 * 结果回调
	 */
	private final RequestListener listener;

	/**
	 * 上下文
	 */
	private final Context context;

	/**
	 * 
	 * @param ctx 上下文
	 * @param requestlistener 结果回调
	 */
	AddFavoriteCallback(Context ctx, RequestListener requestlistener) {
		context = ctx;
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		// A null body stops here, so neither the favorites map nor the listener is touched.
		if(s != null){
			JSONArray jsonarray = api.JsonParser.parseArray(s);
			Gson gson = new Gson();
			for(int i = 0; i < jsonarray.length(); i++){
				try{
					Resp7101303 resp7101303 = gson.fromJson(
							jsonarray.get(i).toString(), Resp7101303.class);
					// Keyed by id, so a favorite already in the map is replaced; the toast below
					// shows once per element.
					QSportsApplication.getInstance().getFavorites().put(resp7101303.getId(), resp7101303);
					
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
					
				}catch(JSONException jsonexception){
					jsonexception.printStackTrace();
				}
			}
			listener.onSuccess(s);
		}
	}
	
	@Override
	public void onFailure(api.ApiError apierror) {
		Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
		LogUtil.log("TAG", "请求失败"+apierror.toString());
		listener.onFailure(apierror.message);
	}

	@Override
	public void onError(String s) {
		Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
		LogUtil.log("TAG", "请求错误"+s);
		listener.onError(s);
	}
	
}
