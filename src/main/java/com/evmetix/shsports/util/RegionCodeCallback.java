/*
 * Handles the region code list response. It parses the result into a JSON array, converts each
 * element to Resp6002004 with Gson, and appends each to the caller's list. It then stores that
 * list on the application object if the list is non-empty. Failures and errors are only logged.
 */
package com.evmetix.shsports.util;

import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp6002004;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class RegionCodeCallback implements api.RequestCallback {

	 private final List list;

	RegionCodeCallback(List list) {
		this.list = list;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.log("getRegionCodeList", "result" + result);
		JSONArray array = api.JsonParser.parseArray(result);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Gson gson = new Gson();
				try {
					Resp6002004 resp6002004 = gson.fromJson(array.getJSONObject(i).toString(), Resp6002004.class);
					// Appends to the list given at construction, so entries already in it are kept
					// and count toward the non-empty check.
					list.add(resp6002004);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
        // setRegionList is never called with an empty list.
        if (list != null && list.size() > 0) {
            QSportsApplication.getInstance().setRegionList(list);
        }
	}

	@Override
	public void onFailure(api.ApiError error) {
		LogUtil.log("getRegionCodeList", error.message);
	}

	@Override
	public void onError(String errorMessage) {
		LogUtil.log("getRegionCodeList", errorMessage);
	}

}
