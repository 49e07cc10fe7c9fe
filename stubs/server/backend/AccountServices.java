// Part of the backend server stand-in (see Backend): the account services (my meet-ups, profile, wallet, order details, settings).
package backend;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the account and settings issues (data: stubs/server/data/account.json; users from
 * network.json).
 */
class AccountServices {

	private final Store store;

	AccountServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.MY_SPORTS_QUERY, this::mySports);
		backend.add(ApiConstants.changePwdAction, this::changePassword);
		backend.add(ApiConstants.feedbackAction, this::feedback);
		backend.add(ApiConstants.inviteAction, this::invite);
	}

	/**
	 * The meet-ups of cust_id, newest start first, page pageno of pagecount rows: those it created
	 * (iscreate "1") and those it joined (iscreate "2"); request iscreate "1"/"2" keeps only that kind.
	 */
	JSONArray mySports(JSONObject request) throws Exception {
		String cust = request.optString("cust_id");
		String kind = request.optString("iscreate", "0");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject meetup : store.table("meetups")) {
			String iscreate = cust.equals(meetup.optString("cust_id")) ? "1" : joined(meetup, cust) ? "2" : null;
			if (iscreate != null && ("0".equals(kind) || kind.equals(iscreate))) {
				rows.add(new JSONObject(meetup.toString()).put("iscreate", iscreate));
			}
		}
		rows.sort((a, b) -> b.optString("start_datetime").compareTo(a.optString("start_datetime")));
		return page(rows, request);
	}

	private boolean joined(JSONObject meetup, String cust) {
		for (JSONObject member : store.table("meetup_members")) {
			if (member.optString("activity_id").equals(meetup.optString("id")) && cust.equals(member.optString("cust_id"))) {
				return true;
			}
		}
		return false;
	}

	/** old_pwd must equal the stored pwd of cust_id and pwd_type; it becomes new_pwd. */
	JSONArray changePassword(JSONObject request) throws Exception {
		String cust = request.optString("cust_id");
		for (JSONObject row : store.table("passwords")) {
			if (cust.equals(row.optString("cust_id")) && request.optString("pwd_type").equals(row.optString("pwd_type"))) {
				if (!row.optString("pwd").equals(request.optString("old_pwd"))) {
					throw new Service.Refusal("7012", "当前密码不正确");
				}
				row.put("pwd", request.optString("new_pwd"));
				return new JSONArray().put(new JSONObject().put("cust_id", cust));
			}
		}
		throw new Service.Refusal("7011", "用户不存在");
	}

	/** Stores the feedback (type, content, phone, photo_url); empty content is refused. */
	JSONArray feedback(JSONObject request) throws Exception {
		if (request.optString("content").trim().isEmpty()) {
			throw new Service.Refusal("7021", "反馈内容不能为空");
		}
		JSONObject row = store.insert("feedbacks", new JSONObject(request.toString()));
		return new JSONArray().put(new JSONObject().put("id", row.getString("id")));
	}

	/** cust_id's promotekey and promote_num, the count of customers who signed up with that key. */
	JSONArray invite(JSONObject request) throws Exception {
		JSONObject user = store.find("users", "cust_id", request.optString("cust_id"));
		if (user == null) {
			throw new Service.Refusal("7011", "用户不存在");
		}
		String key = user.optString("promotekey");
		int count = 0;
		for (JSONObject row : store.table("promotions")) {
			count += key.equals(row.optString("promotekey")) ? 1 : 0;
		}
		return new JSONArray().put(new JSONObject().put("promotekey", key).put("promote_num", String.valueOf(count)));
	}

	/** Rows of page pageno (from 1) of pagecount rows. */
	private static JSONArray page(List<JSONObject> rows, JSONObject request) {
		int size = Integer.parseInt(request.optString("pagecount", "10"));
		int from = (Integer.parseInt(request.optString("pageno", "1")) - 1) * size;
		JSONArray answer = new JSONArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
			answer.put(rows.get(i));
		}
		return answer;
	}
}
