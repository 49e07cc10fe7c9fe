// Part of the backend server stand-in (see Backend): the services of the votes branch (votes, teacher map regions).
package backend;

import api.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services called directly by the vote screens and the teacher map (data: stubs/server/data/votes.json).
 */
class VotesServices {

	private final Store store;

	VotesServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.GET_REGION_LIST, this::districts);
	}

	/** The districts (region_code, regionname) of the region region_code. */
	JSONArray districts(JSONObject request) throws Exception {
		JSONArray answer = new JSONArray();
		for (JSONObject row : store.table("districts")) {
			if (row.optString("parent_code").equals(request.optString("region_code"))) {
				answer.put(new JSONObject().put("region_code", row.get("region_code")).put("regionname", row.get("regionname")));
			}
		}
		return answer;
	}
}
