// Part of the backend server stand-in (see Backend): the user's messages.
package backend;

import static backend.Service.page;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the sign-in screens: the user's messages (table messages, data:
 * stubs/server/data/lists.json), newest first.
 */
class LoginServices {

	private final Store store;

	LoginServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.MY_MESSAGES, this::messages);
	}

	/** The messages of cust_id, newest (addtime) first; an unknown user is refused. */
	JSONArray messages(JSONObject request) throws Exception {
		String cust = store.user(request).getString("cust_id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.table("messages")) {
			if (cust.equals(row.optString("cust_id"))) {
				rows.add(row);
			}
		}
		rows.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
		return page(rows, request);
	}
}
