package com.evmetix.shsports.util;

import com.evmetix.shsports.entities.Resp6001204;

import java.util.Comparator;

/**
 * Same ascending getIval() order as IvalComparator. Elements must be Resp6001204.
 */
class IvalComparator2 implements Comparator {

	@SuppressWarnings("rawtypes")
	public int compare(Object arg0, Object arg1) {
		return compareIval((Resp6001204) arg0, (Resp6001204) arg1);
	}

	public int compareIval(Resp6001204 site1, Resp6001204 site2) {

		return Integer.valueOf(site1.getIval()).compareTo(
				Integer.valueOf(site2.getIval()));
	}
}
