/*
 * Parses a JSON array of account asset records, stores the record whose assets_type is "1" on the
 * current user info, then passes the raw response to an optional RequestListener. Failures and
 * errors are logged and forwarded.
 */
package com.evmetix.shsports.util;

import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp7201502;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查询账户余额
 */
class LoadSecurityAssetsCallback implements api.RequestCallback {
	
	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	/**
	 * 
	 * @param requestlistener 结果回调
	 */
	LoadSecurityAssetsCallback(RequestListener requestlistener) {
		listener = requestlistener;
	}
	
	@Override
	public void onSuccess(String s) {
		
		LogUtil.log("yeqiz", s);
		
		List resp7201502s = new ArrayList();
		JSONArray jsonarray = api.JsonParser.parseArray(s);
		for(int i = 0; i < jsonarray.length(); i++){
			Resp7201502 resp7201502 = new Resp7201502();
			Gson gson = new Gson();
			try{
				resp7201502 = gson.fromJson(jsonarray.getJSONObject(
						i).toString(), Resp7201502.class);
				resp7201502s.add(resp7201502);
				if("1".equals(resp7201502.getAssets_type())){
					// If several records have type "1", the last one parsed is the one left on the
					// user info.
					QSportsApplication.getUserInfo().setRMBAssets(resp7201502);
				}
			}catch(JSONException jsonexception){
				jsonexception.printStackTrace();
			}
		}
		if (listener != null) {
			// The listener is called only after the loop, so the user's assets are already updated
			// when it runs.
			listener.onSuccess(s);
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
