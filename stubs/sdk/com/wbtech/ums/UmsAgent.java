// Stand-in for the UMS analytics SDK's UmsAgent: a(context, eventId) records an analytics event.
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UmsAgent {
	/** The event ids recorded, oldest first. */
	public static final List<String> events = new ArrayList<String>();

	public static void a(Context context, String eventId) {
		events.add(eventId);
		Log.d("UmsAgent", "event " + eventId);
	}
}
