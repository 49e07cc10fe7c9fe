// Part of the backend server stand-in (see Backend): the account services (my meet-ups, profile, wallet, order details, settings).
package backend;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the account and settings screens. Data: stubs/server/data/account.json (meetups and
 * meetup_members, passwords, promotions, user_sports, order_items, pe_order_items, trend comments);
 * users from network.json, accounts and regions from util.json, orders from the order services.
 */
class AccountServices {

	private final Store store;
	private final Backend backend;

	AccountServices(Backend backend) {
		store = backend.store;
		this.backend = backend;
		backend.add(ApiConstants.MY_SPORTS_QUERY, this::mySports);
		backend.add(ApiConstants.changePwdAction, this::changePassword);
		backend.add(ApiConstants.feedbackAction, this::feedback);
		backend.add(ApiConstants.inviteAction, this::invite);
		backend.add(ApiConstants.GET_USER_INFO, this::userInfo);
		backend.add(ApiConstants.CHECK_NAME, this::checkName);
		backend.add(ApiConstants.EDIT_USER, this::editUser);
		backend.add(ApiConstants.CUST_INFO_UPDATE, this::editUser);
		backend.add(ApiConstants.UPDATE_SPORTS, this::updateSports);
		backend.add(ApiConstants.ASSETS_QUERY, this::assets);
		backend.add(ApiConstants.ORDER_DETAIL, r -> items("order_items", order(r, "order_id")));
		backend.add(ApiConstants.PE_ORDER_DETAIL, r -> page(items("pe_order_items", order(r, "orderid")), r));
	}

	/**
	 * The meet-ups of cust_id, newest start first, page pageno of pagecount rows: those it created
	 * (iscreate "1") and those it joined (iscreate "2"); request iscreate "1"/"2" keeps only that kind.
	 * Each row is the meet-up as QUERY_APPOINT_INFO answers it (organiser, counts, agreed by cust_id).
	 */
	JSONArray mySports(JSONObject request) throws Exception {
		String cust = user(request).getString("cust_id");
		String kind = request.optString("iscreate", "0");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject meetup : store.table("meetups")) {
			String iscreate = cust.equals(meetup.optString("cust_id")) ? "1" : joined(meetup, cust) ? "2" : null;
			if (iscreate != null && ("0".equals(kind) || kind.equals(iscreate))) {
				JSONObject info = new JSONObject().put("id", meetup.optString("id")).put("cust_id", cust);
				rows.add(backend.service(ApiConstants.QUERY_APPOINT_INFO).answer(info).getJSONObject(0).put("iscreate", iscreate));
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
		String key = user(request).optString("promotekey");
		int count = 0;
		for (JSONObject row : store.table("promotions")) {
			count += key.equals(row.optString("promotekey")) ? 1 : 0;
		}
		return new JSONArray().put(new JSONObject().put("promotekey", key).put("promote_num", String.valueOf(count)));
	}

	/** The user's row with its favourite sports (table user_sports) as the comma list sports_type. */
	JSONArray userInfo(JSONObject request) throws Exception {
		JSONObject row = new JSONObject(user(request).toString());
		JSONObject sports = store.find("user_sports", "cust_id", row.getString("cust_id"));
		row.put("sports_type", sports == null ? "" : sports.getString("sports"));
		return new JSONArray().put(row);
	}

	/** is_register "2" when a customer with another mobile has the name, "1" when it is free. */
	JSONArray checkName(JSONObject request) throws Exception {
		return new JSONArray().put(new JSONObject().put("is_register", nameTaken(request) ? "2" : "1"));
	}

	private boolean nameTaken(JSONObject request) {
		for (JSONObject user : store.table("users")) {
			if (user.optString("name").equals(request.optString("name"))
					&& !user.optString("mobile").equals(request.optString("mobile"))
					&& !user.optString("cust_id").equals(request.optString("cust_id"))) {
				return true;
			}
		}
		return false;
	}

	/** Profile fields of the request that are present replace the user's (region_name follows region_code). */
	JSONArray editUser(JSONObject request) throws Exception {
		JSONObject user = user(request);
		if (request.has("name") && request.optString("name").trim().isEmpty()) {
			throw new Service.Refusal("7031", "用户名不能为空");
		}
		request.put("mobile", user.optString("mobile"));
		if (nameTaken(request)) {
			throw new Service.Refusal("7032", "该用户名已被使用");
		}
		for (String field : new String[] { "name", "gender", "birthday", "autograph", "region_code", "photokey", "backgroundphoto" }) {
			if (request.has(field) && !request.isNull(field)) {
				user.put(field, request.getString(field));
			}
		}
		JSONObject region = store.find("regions", "region_code", user.optString("region_code"));
		if (region != null) {
			user.put("region_name", region.optString("regionname"));
		}
		return new JSONArray().put(new JSONObject().put("cust_id", user.getString("cust_id")));
	}

	/** sports: comma list of count sport ids, the user's favourites from now on. */
	JSONArray updateSports(JSONObject request) throws Exception {
		String cust = user(request).getString("cust_id");
		String sports = request.optString("sports");
		if (Integer.parseInt(request.optString("count", "0")) != (sports.isEmpty() ? 0 : sports.split(",").length)) {
			throw new Service.Refusal("7041", "运动数目不符");
		}
		JSONObject row = store.find("user_sports", "cust_id", cust);
		if (row == null) {
			row = store.insert("user_sports", new JSONObject().put("cust_id", cust));
		}
		row.put("sports", sports);
		return new JSONArray().put(new JSONObject(row.toString()));
	}

	/** The user's asset accounts (Resp7201501 rows of table accounts). */
	JSONArray assets(JSONObject request) throws Exception {
		String cust = user(request).getString("cust_id");
		JSONArray answer = new JSONArray();
		for (JSONObject row : store.table("accounts")) {
			if (cust.equals(row.optString("cust_id"))) {
				answer.put(row);
			}
		}
		return answer;
	}

	/** The user's order whose id is the request's field. */
	private JSONObject order(JSONObject request, String field) throws Exception {
		JSONObject order = store.find("orders", "id", request.optString(field));
		if (order == null || !user(request).optString("cust_id").equals(order.optString("cust_id"))) {
			throw new Service.Refusal("3001", "订单不存在");
		}
		return order;
	}

	/** The rows of the table that belong to the order (order_id). */
	private JSONArray items(String table, JSONObject order) {
		JSONArray answer = new JSONArray();
		for (JSONObject row : store.table(table)) {
			if (order.optString("id").equals(row.optString("order_id"))) {
				answer.put(row);
			}
		}
		return answer;
	}

	private JSONObject user(JSONObject request) throws Service.Refusal {
		JSONObject user = store.find("users", "cust_id", request.optString("cust_id"));
		if (user == null) {
			throw new Service.Refusal("7011", "用户不存在");
		}
		return user;
	}

	/** Rows of page pageno (from 1) of pagecount rows. */
	private static JSONArray page(JSONArray rows, JSONObject request) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.optJSONObject(i));
		}
		return page(list, request);
	}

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
