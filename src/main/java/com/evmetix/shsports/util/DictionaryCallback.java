/*
 * Parses a JSON array response into entities and stores them in the application cache under the
 * request's name. The open-regions name stores a plain list in response order. Any other name is
 * sorted with IvalComparator and stored as a LinkedHashMap keyed by the ival string, which keeps
 * the sorted order when iterated. Failures and errors are only logged.
 */
package com.evmetix.shsports.util;

import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.Resp6002003;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 字典 (或开放城市) 的应答存入应用缓存：字典按代码排序成 代码 -> 字典项；开放城市存为列表。
 * 失败时不存，下次打开页面再加载。
 */
class DictionaryCallback implements api.RequestCallback {

	/**
	 * Both the cache key and the choice of which branch onSuccess takes.
	 */
	private final String name;

	DictionaryCallback(String name) {
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result) {
		JSONArray array = api.JsonParser.parseArray(result);
		Gson gson = new Gson();
		Map<String, Object> cache = QSportsApplication.getInstance().getCache();
		try {
			if (CommonUtils.OPEN_REGIONS.equals(name)) {
				List<Resp6002003> regions = new ArrayList<Resp6002003>();
				for (int i = 0; i < array.length(); i++) {
					regions.add(gson.fromJson(array.getJSONObject(i).toString(), Resp6002003.class));
				}
				cache.put(name, regions);
				return;
			}
			List<Resp6001204> items = new ArrayList<Resp6001204>();
			for (int i = 0; i < array.length(); i++) {
				items.add(gson.fromJson(array.getJSONObject(i).toString(), Resp6001204.class));
			}
			Collections.sort(items, new IvalComparator());
			Map<String, Resp6001204> dict = new LinkedHashMap<String, Resp6001204>();
			for (Resp6001204 item : items) {
				// A repeated ival replaces the earlier item but keeps that item's first position
				// in iteration order.
				dict.put(item.getIval() + "", item);
			}
			cache.put(name, dict);
			if ("sports_type".equals(name)) {
				// One map instance goes under both keys, so a change made through one key shows
				// through the other.
				cache.put(CommonUtils.SPORTS_TYPE_NAME, dict);
			}
		} catch (JSONException e) {
			// One bad element stops the whole parse, so nothing is cached for this name.
			LogUtil.log("DictionaryCallback", name + e);
		}
	}

	@Override
	public void onFailure(api.ApiError error) {
		LogUtil.log("DictionaryCallback", name + error.message);
	}

	@Override
	public void onError(String errorMessage) {
		LogUtil.log("DictionaryCallback", name + errorMessage);
	}
}
