/*
 * Turns an account-balance reply into a map of Resp7201501 keyed by assets type, stores it as the
 * user's accounts, copies the available funds of type "1" into the RMB assets, then notifies the
 * listener. All of this runs only when a listener was given.
 */
package com.evmetix.shsports.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp7201501;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 各类账户余额
 */
class LoadAccountInfoCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	LoadAccountInfoCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}

	@Override
	public void onSuccess(String s) {
		if (listener != null) {
			Map<String,Resp7201501> map = new HashMap<String,Resp7201501>();
			JSONArray jsonarray = api.JsonParser.parseArray(s);
			for(int i = 0; i < jsonarray.length(); i++){
				Gson gson = new Gson();
				try{
					Resp7201501 resp7201501 = gson.fromJson(jsonarray.get(
							i).toString(), Resp7201501.class);
					// Elements that fail to decode are skipped; a later element with the same
					// assets type replaces an earlier one, so types "1", "3", "1" leave two
					// entries.
					map.put(resp7201501.getAssets_type(), resp7201501);
				}catch(JsonSyntaxException jsonsyntaxexception){
					jsonsyntaxexception.printStackTrace();
				}catch(JSONException jsonexception){
					jsonexception.printStackTrace();
				}
			}
			QSportsApplication.getUserInfo().setAccounts(map);
			// Without a type "1" entry the RMB balance keeps its old value.
			if(map.get("1")!=null){
				QSportsApplication.getUserInfo().getRMBAssets().setFundavl(map.get("1").getFundavl());
			}
			listener.onSuccess(s);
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
