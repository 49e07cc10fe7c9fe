/*
 * Turns a JSON array of city sports categories into a map keyed by region code, fills each entry's
 * sports-type list from its embedded JSON, and serializes the map to a cache file on external
 * storage. Failures and errors are shown as a toast and logged, not passed on.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.CitySportsSortAll;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 按地区编码整理城市运动分类，并序列化缓存到外部存储
 */
class LoadHomeConfigCallback implements api.RequestCallback {

	/**
	 * 上下文
	 */
	private final Context context;

	LoadHomeConfigCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(String s) {
		JSONArray jarray = api.JsonParser.parseArray(s);
		Gson gson = new Gson();
		// Gson needs Type tokens for generic lists, since a class literal cannot carry the element
		// type.
		Type type = (new CitySportsSortListType(this)).getType();
		Type sportsTp = (new 
				SportsTypeListType(this)).getType();
		Map<String, CitySportsSortAll> map = new HashMap<String, CitySportsSortAll>();
		if (jarray != null && jarray.length() != 0) {
			try {
				List<CitySportsSortAll> list = gson.fromJson(jarray.toString(), type);
				int i = 0;
				for (int j = list.size(); i < j; i++) {
					CitySportsSortAll citysportssortall = list.get(i);
					// getSports_sort is itself a JSON string, parsed on its own.
					List sportsTypes = gson.fromJson(citysportssortall.getSports_sort(), sportsTp);
					citysportssortall.getSportsType().addAll(sportsTypes);
					// A repeated region code replaces the earlier entry: codes A, B, A leave two
					// entries, holding the second A.
					map.put(citysportssortall.getRegion_code(), citysportssortall);
				}

			} catch (Exception exception) {
				// An exception ends the loop, but entries already put stay in the map and are
				// still cached below.
				exception.printStackTrace();
			}
		}
		// An empty map or storage not in the mounted state skips the cache write.
		if (map.size() != 0 && Environment.getExternalStorageState().equals("mounted")) {
			File dir = new File(Environment.getExternalStorageDirectory() + context.getString(R.string.app_dir) + "sportssort");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File cacheFile = new File(dir, "shsports_sportssort_map.txt");
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			try (FileOutputStream fileStream = new FileOutputStream(cacheFile)) {
				ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
				objectStream.writeObject(map);
				objectStream.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(api.ApiError apierror) {
		DialogUtil.showToast(context, apierror.message);
    	LogUtil.log("queryCitSportsSortAll", apierror.message);
	}

	@Override
	public void onError(String s) {
		 DialogUtil.showToast(context, s);
		 LogUtil.log("queryCitSportsSortAll", s);
	}
}
