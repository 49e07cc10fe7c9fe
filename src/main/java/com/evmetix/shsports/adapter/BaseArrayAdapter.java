package com.evmetix.shsports.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Base of the app's array adapters, over an array or a list of items.
 */
public class BaseArrayAdapter<T> extends ArrayAdapter<T> {

	public BaseArrayAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
	}

	public BaseArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
