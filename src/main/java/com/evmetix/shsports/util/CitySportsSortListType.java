/*
 * TypeToken for List<CitySportsSortAll>, letting Gson decode a reply array into that generic list;
 * holds the creating LoadHomeConfigCallback.
 */
package com.evmetix.shsports.util;

import com.google.gson.reflect.TypeToken;
import com.evmetix.shsports.entities.CitySportsSortAll;

import java.util.List;

class CitySportsSortListType extends TypeToken<List<CitySportsSortAll>> {

	final LoadHomeConfigCallback callback;

	CitySportsSortListType(LoadHomeConfigCallback owner) {
		super();
		callback = owner;
	}
}
