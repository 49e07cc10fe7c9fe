/*
 * Turns a server response into typed rows for a list screen. onSuccess parses the body into a JSON
 * array, converts each object to the given class with Gson, appends it to the shared list and
 * refreshes the adapter. Failures and errors only show their message as a toast.
 */
package com.evmetix.shsports.activity.luckygame;

import android.content.Context;
import android.widget.BaseAdapter;

import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.google.gson.Gson;

import org.json.JSONArray;

import api.JsonParser;

import java.util.List;

/**
 * 应答的数据行解析后加入列表并刷新列表；失败时提示错误信息。
 */
class RowsListener<T> implements RequestListener {
	private final Context context;
	private final List<T> list;
	private final Class<T> type;
	private final BaseAdapter adapter;

	RowsListener(Context context, List<T> list, Class<T> type, BaseAdapter adapter) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String result) {
		JSONArray rows = JsonParser.parseArray(result);
		// A null array adds nothing, but the adapter is still refreshed. Rows are always appended,
		// so a second successful response adds to what is already there.
		for (int i = 0; rows != null && i < rows.length(); i++) {
			list.add(new Gson().fromJson(rows.optJSONObject(i).toString(), type));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String errorMessage) {
		DialogUtil.showToast(context, errorMessage);
	}

	@Override
	public void onError(String errorMessage) {
		DialogUtil.showToast(context, errorMessage);
	}
}
