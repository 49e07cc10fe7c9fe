/*
 * Gson TypeToken for a list of CitySportsSortAll.SportsType, so a JSON array parses into typed
 * entries despite generic erasure.
 */
package com.evmetix.shsports.util;

import com.google.gson.reflect.TypeToken;
import com.evmetix.shsports.entities.CitySportsSortAll;

import java.util.List;

class SportsTypeListType extends TypeToken<List<CitySportsSortAll.SportsType>> {

	final LoadHomeConfigCallback callback;

	SportsTypeListType(LoadHomeConfigCallback owner) {
		super();
		callback = owner;
	}
}
