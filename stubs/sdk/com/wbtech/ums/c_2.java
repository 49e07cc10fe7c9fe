// Stand-in for the UMS analytics SDK's logger c_2: a(tag, class, message) records a log line of the caller.
package com.wbtech.ums;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
	/** The lines recorded, oldest first, each "ClassName: message". */
	public static final List<String> lines = new ArrayList<String>();

	public static void a(String tag, Class<?> caller, String message) {
		String line = caller.getSimpleName() + ": " + message;
		lines.add(line);
		Log.d(tag, line);
	}
}
