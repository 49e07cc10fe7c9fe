/*
 * Turns a search reply into StadiumEntity objects appended to the caller's list, then hands that
 * same list to a StadiumListCallback; failures and errors are logged and reported to it as text.
 */
package com.evmetix.shsports.util;

import com.google.gson.Gson;
import com.evmetix.shsports.entities.StadiumEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查询场馆列表，包含搜索结果
 */
class SearchStadiumsCallback implements api.RequestCallback {

	/**
	 * Owned by the caller and only added to, so rows already in it stay ahead of the new ones.
	 */
	private final List results;

	private final StadiumListCallback callback;

	/**
	 * 
	 * @param list 场馆列表
	 * @param callback 结果回调
	 */
	SearchStadiumsCallback(List list, StadiumListCallback callback) {
		results = list;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String s) {
		JSONArray jsonarray = api.JsonParser.parseArray(s);
		// An empty or unparsable body adds nothing, but the list is still delivered below.
		if (jsonarray != null && jsonarray.length() > 0) {
			for (int i = 0; i < jsonarray.length(); i++) {
				String row = null;
				try {
					// If this throws, row stays null; Gson then returns null, and that null is
					// added to the list.
					row = jsonarray.get(i).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				StadiumEntity stadiumentity = (new Gson())
						.fromJson(row, StadiumEntity.class);
				results.add(stadiumentity);
			}
		}

		callback.onStadiumListLoaded(results);
	}

	@Override
	public void onFailure(api.ApiError apierror) {
		LogUtil.log("search changgaun", "search changgaun"+apierror.message);
		// Unlike the other callbacks, a failure passes the full ApiError text, while only its
		// message is logged.
		callback.onError(apierror.toString());
	}

	@Override
	public void onError(String s) {
		LogUtil.log("search changgaun", "search changgaun"+s);
		callback.onError(s.toString());
	}

}
