/*
 * Decodes an account-balance reply into the map handed in at construction, keyed by assets type,
 * installs that map as the user's accounts and copies type "1" available funds into the RMB
 * assets. The listener is told before the map is filled, and nothing happens at all without a
 * listener.
 */
package com.evmetix.shsports.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp7201501;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 账户余额信息
 */
class LoadAssetsByTypeCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	private final Map assetsMap;
	
	/**
	 * 
	 * @param requestlistener 结果回调
	 * @param map 账户余额
	 */
	LoadAssetsByTypeCallback(RequestListener requestlistener, Map map) {
		listener = requestlistener;
		assetsMap = map;
	}

	@Override
	public void onSuccess(String s) {
		if (listener != null) {
			// Called before parsing, so a listener that reads the user's accounts synchronously
			// sees the previous values.
			listener.onSuccess(s);
			JSONArray jsonarray = api.JsonParser.parseArray(s);
			for(int i = 0; i < jsonarray.length(); i++){
				Gson gson = new Gson();
				try{
					Resp7201501 resp7201501 = gson.fromJson(jsonarray.get(
							i).toString(), Resp7201501.class);
					// Entries already in the caller's map stay unless a reply element has the same
					// type, which overwrites them.
					assetsMap.put(resp7201501.getAssets_type(), resp7201501);
				}catch(JsonSyntaxException jsonsyntaxexception){
					jsonsyntaxexception.printStackTrace();
				}catch(JSONException jsonexception){
					jsonexception.printStackTrace();
				}
			}
			QSportsApplication.getUserInfo().setAccounts(assetsMap);
			if(assetsMap.get("1")!=null){
				QSportsApplication.getUserInfo().getRMBAssets().setFundavl(((Resp7201501) assetsMap.get("1")).getFundavl());
			}
		}
	}

	@Override
	public void onFailure(api.ApiError apierror) {
		if (listener != null) {
			listener.onFailure(apierror.message);
		}
	}

	@Override
	public void onError(String s) {
		if (listener != null) {
			listener.onError(s);
		}
	}
	
}
