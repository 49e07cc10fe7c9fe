package com.evmetix.shsports.util;

import com.google.gson.reflect.TypeToken;
import com.evmetix.shsports.entities.CitySportsSortAll;

import java.util.List;

/**
 * Keeps the generic list type so Gson can parse into CitySportsSortAll elements.
 */
class d$58$1 extends TypeToken<List<CitySportsSortAll>> {

	final d$58 callback;

	d$58$1(d$58 owner) {
		super();
		callback = owner;
	}
}
