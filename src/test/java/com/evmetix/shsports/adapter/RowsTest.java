package com.evmetix.shsports.adapter;

import android.view.View;
import android.widget.TextView;

import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.ServerTest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Base of the list adapter tests: rows from the stand-in's store, texts of a bound row. */
public abstract class RowsTest extends ServerTest {

	/** The rows of the table whose field has the value (all rows for a null field), as entities. */
	protected <T> List<T> rows(String table, Class<T> type, String field, String value) {
		List<T> list = new ArrayList<T>();
		for (JSONObject row : server.store.table(table)) {
			if (field == null || value.equals(row.optString(field))) {
				list.add(new Gson().fromJson(row.toString(), type));
			}
		}
		return list;
	}

	/** The rows that the stand-in answers to a request (fields given as JSON), as entities. */
	protected <T> List<T> fetch(String serviceId, String fields, Class<T> type) throws Exception {
		final List<T> list = new ArrayList<T>();
		HttpClient2.post(RuntimeEnvironment.getApplication(), new JSONObject(fields), serviceId, new RequestCallback() {
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				for (int i = 0; i < rows.length(); i++) {
					list.add(new Gson().fromJson(rows.optJSONObject(i).toString(), type));
				}
			}

			public void onFailure(ApiError e) {
				throw new AssertionError(e.message);
			}

			public void onError(String msg) {
				throw new AssertionError(msg);
			}
		});
		settle();
		return list;
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}
}
