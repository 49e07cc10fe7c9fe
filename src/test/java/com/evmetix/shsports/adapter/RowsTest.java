package com.evmetix.shsports.adapter;

import android.view.View;
import android.widget.TextView;

import com.evmetix.shsports.ServerTest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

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

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}
}
