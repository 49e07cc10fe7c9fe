package com.evmetix.shsports.util;

import com.google.gson.reflect.TypeToken;
import com.evmetix.shsports.entities.CitySportsSortAll;

import java.util.List;

/**
 * Keeps the generic list type for parsing each sports sort string into sports types.
 */
class d$58$2 extends TypeToken<List<CitySportsSortAll.SportsType>> {

	final d$58 callback;

	d$58$2(d$58 owner) {
		super();
		callback = owner;
	}
}
