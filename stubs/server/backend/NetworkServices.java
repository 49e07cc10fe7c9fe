// Part of the backend server stand-in (see Backend): the sign-in and ReportHelper services.
package backend;

import api.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the network layer: the third-party sign-in and the ReportHelper reports
 * (data: stubs/server/data/network.json).
 */
class NetworkServices {

	private final Store store;

	NetworkServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.LOGIN_THIRD, this::loginThird);
		backend.add("7901003", request -> report("7901003", request));
		backend.add("7901002", request -> report("7901002", request));
	}

	/** accounttype + thirdaccount -> the user's row; an unknown account is refused. */
	JSONArray loginThird(JSONObject request) throws Exception {
		String account = request.optString("thirdaccount");
		for (JSONObject user : store.table("users")) {
			if (!account.isEmpty() && account.equals(user.optString("thirdaccount"))
					&& request.optString("accounttype").equals(user.optString("accounttype"))) {
				return new JSONArray().put(user);
			}
		}
		throw new Service.Refusal("1001", "该账号尚未注册");
	}

	/** Stores the report with its service id; answers the stored row's id. */
	JSONArray report(String serviceId, JSONObject request) throws Exception {
		JSONObject row = store.insert("reports", new JSONObject(request.toString()).put("service_id", serviceId));
		return new JSONArray().put(new JSONObject().put("id", row.getString("id")));
	}
}
