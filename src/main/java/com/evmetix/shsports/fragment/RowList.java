/*
 * Backs one paged server list: a ListView, an empty-hint view and a "加载更多" footer. A screen builds
 * it, may hand display to its own adapter with showThrough, and passes listener() or callback() to
 * a request. On success, show parses the JSON array, resets on page 1 and appends on later pages,
 * keeping names, rows and the optional items list in step by index. Clicks are passed on by index
 * into rows, and the footer appears only after a full page.
 */
package com.evmetix.shsports.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.google.gson.Gson;

import api.ApiError;
import api.JsonParser;
import api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 各页的分页列表，每行显示数据行的一个字段。第 1 页替换已有的行，以后的页接在后面；
 * 最后一页满 pageSize 行时底部显示 "加载更多"。没有行时显示空白提示。
 * 有该页数据的适配器时 (showThrough)，行由它显示；点一行交给 onRowClick。
 */
class RowList {
	final ListView listView;
	final TextView emptyView;
	final TextView moreView;
	final List<String> names = new ArrayList<String>();
	/** 显示的数据行，与 names 一一对应 */
	final List<JSONObject> rows = new ArrayList<JSONObject>();
	/** showThrough 的适配器和它的行 */
	BaseAdapter rowAdapter;
	List<Object> items;
	Class<?> itemType;
	/**
	 * Backed directly by names, so changing names and notifying the adapter is all it takes to
	 * redraw.
	 */
	final ArrayAdapter<String> adapter;
	final int pageSize;

	RowList(ListView listView, TextView emptyView, int pageSize, View.OnClickListener moreListener) {
		this.listView = listView;
		this.emptyView = emptyView;
		this.pageSize = pageSize;
		moreView = new TextView(listView.getContext());
		moreView.setText("加载更多");
		moreView.setPadding(20, 20, 20, 20);
		moreView.setVisibility(View.GONE);
		moreView.setOnClickListener(moreListener);
		// Added before setAdapter, as older Android versions require. With no header, the footer
		// sits at position rows.size().
		listView.addFooterView(moreView);
		adapter = new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
	}

	/**
	 * 行由 adapter 显示：每行按 type 解析后放入 items (adapter 的数据)
	 */
	@SuppressWarnings("unchecked")
	<T> void showThrough(BaseAdapter adapter, List<T> items, Class<T> type) {
		rowAdapter = adapter;
		this.items = (List<Object>) items;
		itemType = type;
		// The ListView now draws from the given adapter, but show still fills names and rows,
		// which click handling and the empty hint depend on. items must be the very list that
		// adapter reads.
		listView.setAdapter(adapter);
	}

	interface RowClick {
		void onRowClick(JSONObject row, int position);
	}

	/**
	 * 点第 position 行 ("加载更多" 除外) 时交给 click
	 */
	void onRowClick(final RowClick click) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click on the footer arrives with position equal to rows.size() and is dropped
				// here.
				if (position < rows.size()) {
					click.onRowClick(rows.get(position), position);
				}
			}
		});
	}

	/**
	 * 应答 body 是第 page 页，每行取 field 字段；应答无法解析时什么也不改
	 */
	JSONArray show(int page, String body, String field) {
		// This local shadows the rows field. A body that does not parse returns null before any
		// list is touched.
		JSONArray rows = JsonParser.parseArray(body);
		if (rows == null) {
			return null;
		}
		if (page == 1) {
			names.clear();
			this.rows.clear();
			if (items != null) {
				items.clear();
			}
		}
		for (int i = 0; i < rows.length(); i++) {
			names.add(rows.optJSONObject(i).optString(field));
			this.rows.add(rows.optJSONObject(i));
			if (items != null) {
				// Each row is turned into itemType by handing its JSON text to Gson.
				items.add(new Gson().fromJson(rows.optJSONObject(i).toString(), itemType));
			}
		}
		notifyChanged();
		// With pageSize 10, a page of 10 rows shows the footer and a page of 7 hides it. A full
		// final page still shows it, and the empty page fetched after it hides it.
		moreView.setVisibility(rows.length() == pageSize ? View.VISIBLE : View.GONE);
		// Based on everything shown, so an empty page 2 after a full page 1 keeps the list and
		// shows no hint.
		emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		return rows;
	}

	/**
	 * 清空列表，显示提示 hint
	 */
	void clear(String hint) {
		names.clear();
		rows.clear();
		if (items != null) {
			items.clear();
		}
		notifyChanged();
		moreView.setVisibility(View.GONE);
		emptyView.setText(hint);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void notifyChanged() {
		adapter.notifyDataSetChanged();
		// Both adapters are notified because either may be the one on screen.
		if (rowAdapter != null) {
			rowAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求失败：提示服务端的信息
	 */
	void showError(String message) {
		DialogUtil.showToast(listView.getContext(), message);
	}

	/**
	 * SportsRequests 的回调：成功时显示第 page 页
	 */
	RequestListener listener(final int page, final String field) {
		// page and field are captured, so a response is applied to the page it asked for even if
		// the caller's page counter has changed since.
		return new RequestListener() {
			@Override
			public void onSuccess(String result) {
				show(page, result, field);
			}

			@Override
			public void onFailure(String errorMessage) {
				showError(errorMessage);
			}

			@Override
			public void onError(String errorMessage) {
				showError(errorMessage);
			}
		};
	}

	/**
	 * HttpClient2 的回调：成功时显示第 page 页
	 */
	RequestCallback callback(final int page, final String field) {
		return new RequestCallback() {
			@Override
			public void onSuccess(String body) {
				show(page, body, field);
			}

			@Override
			public void onFailure(ApiError e) {
				showError(e.message);
			}

			@Override
			public void onError(String msg) {
				showError(msg);
			}
		};
	}
}
