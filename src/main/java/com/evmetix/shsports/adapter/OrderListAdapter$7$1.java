package com.evmetix.shsports.adapter;

import com.evmetix.shsports.entities.Resp8601101;

/**
 * Subclassing keeps List<Resp8601101> at runtime for Gson deserialization.
 */
class OrderListAdapter$7$1 extends com.google.gson.reflect.TypeToken<java.util.List<Resp8601101>> {

	final OrderListAdapter$7 adapter;

	OrderListAdapter$7$1(OrderListAdapter$7 adapter)
	{
		this.adapter = adapter;
	}
}
