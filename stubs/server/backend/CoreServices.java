// Part of the backend server stand-in (see Backend): the dictionary service of the app core.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the app core: the dictionaries (data: stubs/server/data/core.json).
 */
class CoreServices {

	private final Store store;

	CoreServices(Backend backend) {
		store = backend.store;
		backend.add("6001204", this::dictionary);
	}

	/** The entries (ival, item) of the dictionary named by dict_name, in ival order; unknown name: none. */
	JSONArray dictionary(JSONObject request) throws Exception {
		String name = request.optString("dict_name");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.table("dictionaries")) {
			if (name.equals(row.optString("dict_name"))) {
				rows.add(row);
			}
		}
		Collections.sort(rows, (a, b) -> Integer.compare(a.optInt("ival"), b.optInt("ival")));
		JSONArray answer = new JSONArray();
		for (JSONObject row : rows) {
			answer.put(new JSONObject().put("ival", row.getInt("ival")).put("item", row.getString("item")));
		}
		return answer;
	}
}
