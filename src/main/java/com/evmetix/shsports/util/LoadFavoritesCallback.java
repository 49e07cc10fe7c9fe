/*
 * Parses a JSON array of favorites, stores each entry in the application-wide favorites map by id,
 * and broadcasts "query_fav_success" after each one stored. Failures and errors are only logged.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp7101303;

import org.json.JSONArray;

/**
 * 查询收藏
 */
class LoadFavoritesCallback implements api.RequestCallback {
	
	/**
	 * 上下文
	 */
	private final Context context;

	/**
	 * 
	 * @param ctx 上下文
	 */
	LoadFavoritesCallback(Context ctx) {
		context = ctx;
	}

	@Override
	public void onSuccess(String s) {
		if(s != null){
			JSONArray jsonarray = api.JsonParser.parseArray(s);
			// A null or empty array changes nothing and sends no broadcast.
			if(jsonarray != null&&jsonarray.length() != 0){
				Gson gson = new Gson();
				for(int i = 0; i < jsonarray.length(); i++)
					try{
						Resp7101303 resp7101303 = gson.fromJson(
								jsonarray.get(i).toString(), Resp7101303.class);
						QSportsApplication.getInstance().getFavorites().put(resp7101303.getId(), resp7101303);
						Intent intent = new Intent("query_fav_success");
						// One broadcast goes out per stored entry, so three good entries send
						// three; an entry that fails to parse is skipped without one.
						context.sendBroadcast(intent);
					}catch(Exception exception){
						exception.printStackTrace();
					}
				
			}
		}
	}

	@Override
	public void onFailure(api.ApiError apierror) {
		LogUtil.log("Failed", "请求失败"+apierror.toString());
	}

	@Override
	public void onError(String s) {
		LogUtil.log("ERROR", "请求错误"+s);
	}
}
