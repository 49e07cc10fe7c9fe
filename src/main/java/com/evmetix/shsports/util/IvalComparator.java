/*
 * Orders Resp6001204 items by ascending getIval compared as integers. Passing any other element
 * type fails with ClassCastException in compare.
 */
package com.evmetix.shsports.util;

import com.evmetix.shsports.entities.Resp6001204;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class IvalComparator implements Comparator {
	public int compare(Object a, Object b) {
		return compareIval((Resp6001204) a, (Resp6001204) b);
	}

	public int compareIval(Resp6001204 item1, Resp6001204 item2) {

		return Integer.valueOf(item1.getIval()).compareTo(
				Integer.valueOf(item2.getIval()));
	}
}
