// Part of the backend server stand-in (see Backend): the services that util/SportsRequests calls.
package backend;

import static backend.Service.now;
import static backend.Service.number;
import static backend.Service.page;
import static backend.Service.text;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the request library: every service id that util/SportsRequests sends
 * (LOGIN_THIRD is NetworkServices'), data: stubs/server/data/util.json. Lists are filtered by the
 * request's non-empty fields and paged by pageno/pagecount. Payments (PAY_CODE_SUBMIT,
 * ASSET_PURCHASE) are billing: they answer unpaid unless a test puts a row {"paid": true} into the
 * table "billing"; MEMBERCARD_PAY only places an unpaid card order.
 */
class UtilServices {

	private final Store store;

	UtilServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.AGREEMENT_ADD, this::agree);
		backend.add(ApiConstants.COLLECT_ADD, this::collect);
		backend.add(ApiConstants.COLLECT_CANCEL, this::uncollect);
		backend.add(ApiConstants.COLLECT_QUERY, r -> page(where("favorites", store.user(r), r, "collecttype"), r));
		backend.add(ApiConstants.LOVER_ADD, this::follow);
		backend.add(ApiConstants.LOVER_REMOVE, this::unfollow);
		backend.add(ApiConstants.RELATION_QUERY, this::relation);
		backend.add(ApiConstants.COMMENT_SUBMIT, this::comment);
		backend.add(ApiConstants.COMMENT_LIST, r -> page(newest(where("comments", r, "objtype", "objid")), r));
		backend.add(ApiConstants.NEARBY_STADIUMS, r -> page(near(where("stadiums", r, "region_code"), r, "name"), r));
		backend.add(ApiConstants.STADIUM_LIST_CITY, r -> page(near(where("stadiums", r, "region_code", "support_detect"), r, null), r));
		backend.add(ApiConstants.VENUE_SEARCH, this::venueSearch);
		backend.add(ApiConstants.VENUE_LIST, this::venueList);
		backend.add(ApiConstants.STADIUM_DETAIL, this::stadiumDetail);
		backend.add(ApiConstants.STADIUM_INFO, this::stadiumInfo);
		backend.add(ApiConstants.SHOP_INFO, r -> page(where("stadiums", r, "shop_code"), r));
		backend.add(ApiConstants.STADIUM_COURTS, r -> new JSONArray(where("membercards", r, "cust_id", "stadium_cust_id", "sports_type")));
		backend.add(ApiConstants.MEMBER_RELATION, this::memberRelation);
		backend.add(ApiConstants.PAY_CODE_SUBMIT, this::payCodes);
		backend.add(ApiConstants.PUSH_REGISTER, this::pushRegister);
		backend.add(ApiConstants.OSS_CONFIG, r -> page(where("params", r, "param_code", "param_name_en"), r));
		backend.add(ApiConstants.FILE_LIST, r -> page(where("files", r, "filetype", "object_id"), r));
		backend.add(ApiConstants.VERSION, this::version);
		backend.add(ApiConstants.MEMBERCARD_INFO, r -> page(where("membercard_types", r, "shop_code", "membercard_type"), r));
		backend.add(ApiConstants.MEMBERCARD_BUY, this::buyCard);
		backend.add(ApiConstants.MEMBERCARD_PAY, this::payCard);
		backend.add(ApiConstants.ADVERTISEMENTS, this::advertisements);
		backend.add(ApiConstants.ACCOUNT_INFO, r -> page(where("accounts", store.user(r), r, "assets_type"), r));
		backend.add(ApiConstants.ASSETS_LIST, r -> page(where("assets", store.user(r), anyForZero(r, "assets_state", "security_account_code"), "assets_type", "assets_state", "security_account_code"), r));
		backend.add(ApiConstants.ASSET_RECORDS, r -> page(newest(where("asset_records", store.user(r), r, "assets_type", "assets_state")), r));
		backend.add(ApiConstants.ASSET_DETAIL, this::assetDetail);
		backend.add(ApiConstants.ASSET_PURCHASE, this::assetPurchase);
		backend.add(ApiConstants.GIFT_ASSETS, r -> page(where("assets", store.user(r), r, "assets_type"), r));
		backend.add(ApiConstants.GIFT_PACK_DETAIL, this::giftPackDetail);
		backend.add(ApiConstants.ACTIVITIES, r -> page(where("activities", r, "id", "activity_status", "audit_flag", "delflag", "region_code"), r));
		backend.add(ApiConstants.ACTIVITY_LIST, r -> page(where("activities", r, "id", "activity_status", "audit_flag", "delflag"), r));
		backend.add(ApiConstants.ACTIVITY_RECORDS, this::activityRecords);
		backend.add(ApiConstants.ACTIVITY_DETAIL, r -> page(where("activities", r, "id"), r));
		backend.add(ApiConstants.REGION_LIST, r -> page(where("regions", r, "region_code"), r));
		backend.add(ApiConstants.START_GAME, this::startGame);
		backend.add(ApiConstants.GAME_INFO, this::gameInfo);
		backend.add(ApiConstants.GAME_RULES, this::gameInfo);
		backend.add(ApiConstants.PRIZE_DRAW, this::drawPrize);
		backend.add(ApiConstants.GAME_RECORDS, r -> page(newest(where("game_records", r, "game_id", "cust_id")), r));
		backend.add(ApiConstants.GAME_LIST, r -> page(where("games", r), r));
		backend.add(ApiConstants.CONTACT_SUBMIT, this::contact);
		backend.add(ApiConstants.PRIZE_LIST, this::prizes);
		backend.add(ApiConstants.OPERATE_OBJECT, this::operate);
		backend.add(ApiConstants.OPERATE_STATUS, this::operateStatus);
		backend.add(ApiConstants.BIND_THIRD, this::bindThird);
		backend.add(ApiConstants.UPDATE_THIRD, this::updateThird);
		backend.add(ApiConstants.REGISTRATION_SUBMIT, this::register);
		backend.add(ApiConstants.USER_INFO, r -> new JSONArray().put(store.user(r)));
		backend.add(ApiConstants.HOME_CONFIG, r -> page(where("city_sports", r, "type"), r));
		backend.add(ApiConstants.POST_SEARCH, r -> page(titled(where("posts", r, "region_code"), r), r));
		backend.add(ApiConstants.ARTICLE_SEARCH, r -> page(titled(where("articles", r, "region_code"), r), r));
		backend.add(ApiConstants.ARTICLE_DETAIL, r -> page(detail(r), r));
	}

	// ------------------------------------------------------------ helpers

	/** The rows of the table whose fields equal the request's non-empty values of those fields. */
	private List<JSONObject> where(String table, JSONObject request, String... fields) {
		return where(table, null, request, fields);
	}

	/** A copy of the request without the given fields that hold "0", which the app sends for "any". */
	private static JSONObject anyForZero(JSONObject request, String... fields) throws Exception {
		JSONObject copy = new JSONObject(request.toString());
		for (String field : fields) {
			if ("0".equals(copy.optString(field))) {
				copy.remove(field);
			}
		}
		return copy;
	}

	/** As above, only the rows of the user (cust_id) when one is given. */
	private List<JSONObject> where(String table, JSONObject user, JSONObject request, String... fields) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.table(table)) {
			boolean match = user == null || user.optString("cust_id").equals(row.optString("cust_id"));
			for (String field : fields) {
				String value = text(request, field);
				match &= value.isEmpty() || same(value, row.optString(field))
						|| "region_code".equals(field) && ("000000".equals(value) || "000000".equals(row.optString(field)));
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Equal, or equal numbers (the app sends codes such as "01" for "1"). */
	private static boolean same(String a, String b) {
		if (a.equals(b)) {
			return true;
		}
		try {
			return Double.parseDouble(a) == Double.parseDouble(b);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The article or the post (动态) of the request's id. */
	private List<JSONObject> detail(JSONObject request) {
		List<JSONObject> rows = where("articles", request, "id");
		rows.addAll(where("posts", request, "id"));
		return rows;
	}

	/** Newest first: stored rows are in the order they were added. */
	private static List<JSONObject> newest(List<JSONObject> rows) {
		Collections.reverse(rows);
		return rows;
	}

	private static List<JSONObject> titled(List<JSONObject> rows, JSONObject request) {
		for (Iterator<JSONObject> i = rows.iterator(); i.hasNext();) {
			if (!i.next().optString("title").contains(text(request, "title"))) {
				i.remove();
			}
		}
		return rows;
	}

	/** Billing answers unpaid unless a test has put {"paid": true} into the table "billing". */
	private void requirePaid() throws Service.Refusal {
		for (JSONObject row : store.table("billing")) {
			if (row.optBoolean("paid")) {
				return;
			}
		}
		throw new Service.Refusal("2001", "支付未完成，订单未付款");
	}

	private JSONObject account(String custId, String type) throws Exception {
		for (JSONObject row : store.table("accounts")) {
			if (custId.equals(row.optString("cust_id")) && same(type, row.optString("assets_type"))) {
				return row;
			}
		}
		return store.insert("accounts", new JSONObject().put("cust_id", custId).put("assets_type", type)
				.put("fundavl", "0"));
	}

	private static void add(JSONObject row, String field, double amount) throws Exception {
		double value = row.optDouble(field, 0) + amount;
		row.put(field, value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
	}

	// ------------------------------------------------------------ agreements, favourites, follows, comments

	JSONArray agree(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		if (!where("agreements", user, request, "agreetype", "agreeid").isEmpty()) {
			throw new Service.Refusal("3001", "您已经点过赞了");
		}
		store.insert("agreements", new JSONObject(request.toString()));
		int agrees = where("agreements", request, "agreetype", "agreeid").size();
		return new JSONArray().put(new JSONObject().put("agreeid", text(request, "agreeid")).put("agrees", "" + agrees));
	}

	JSONArray collect(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		if (!where("favorites", user, request, "collecttype", "collect_id").isEmpty()) {
			throw new Service.Refusal("3002", "已经收藏过了");
		}
		return new JSONArray().put(store.insert("favorites", new JSONObject().put("cust_id", user.get("cust_id"))
				.put("collecttype", text(request, "collecttype")).put("collect_id", text(request, "collect_id"))
				.put("remark", text(request, "remark"))));
	}

	/** Cancels the favourite of the given id. */
	JSONArray uncollect(JSONObject request) throws Exception {
		List<JSONObject> rows = where("favorites", request, "id");
		if (text(request, "id").isEmpty() || rows.isEmpty()) {
			throw new Service.Refusal("3003", "收藏不存在");
		}
		store.table("favorites").removeAll(rows);
		return new JSONArray();
	}

	JSONArray follow(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		String lover = text(request, "lover_cust_id");
		if (store.find("users", "cust_id", lover) == null) {
			throw new Service.Refusal("3004", "该会员不存在");
		}
		if (lover.equals(user.optString("cust_id"))) {
			throw new Service.Refusal("3005", "不能关注自己");
		}
		if (!where("lovers", user, request, "lover_cust_id").isEmpty()) {
			throw new Service.Refusal("3006", "已经关注过了");
		}
		store.insert("lovers", new JSONObject().put("cust_id", user.get("cust_id")).put("lover_cust_id", lover));
		return relation(new JSONObject().put("cust_id_a", user.get("cust_id")).put("cust_id_b", lover));
	}

	JSONArray unfollow(JSONObject request) throws Exception {
		List<JSONObject> rows = where("lovers", store.user(request), request, "lover_cust_id");
		if (rows.isEmpty()) {
			throw new Service.Refusal("3007", "尚未关注该会员");
		}
		store.table("lovers").removeAll(rows);
		return new JSONArray();
	}

	/** relation: 0 none, 1 a follows b, 2 b follows a, 3 both. */
	JSONArray relation(JSONObject request) throws Exception {
		String a = text(request, "cust_id_a");
		String b = text(request, "cust_id_b");
		int relation = 0;
		for (JSONObject row : store.table("lovers")) {
			if (a.equals(row.optString("cust_id")) && b.equals(row.optString("lover_cust_id"))) {
				relation |= 1;
			}
			if (b.equals(row.optString("cust_id")) && a.equals(row.optString("lover_cust_id"))) {
				relation |= 2;
			}
		}
		return new JSONArray().put(new JSONObject().put("cust_id_a", a).put("cust_id_b", b).put("relation", "" + relation));
	}

	JSONArray comment(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		if (text(request, "content").isEmpty()) {
			throw new Service.Refusal("3008", "评论内容不能为空");
		}
		JSONObject row = new JSONObject(request.toString()).put("name", user.optString("name"))
				.put("photokey", user.optString("photokey")).put("comment_time", now())
				.put("fileurls", text(request, "photo_url"));
		JSONObject order = store.find("orders", "id", text(request, "orderid"));
		if (order != null) {
			order.put("evaluate", "1"); // an order's evaluation (submitCommentWithOrder): rated
		}
		return new JSONArray().put(store.insert("comments", row));
	}

	// ------------------------------------------------------------ stadiums

	/** Rows within the request's radius (metres) of lng/lat, nearest first, with their distance. */
	private List<JSONObject> near(List<JSONObject> rows, JSONObject request, String nameField) throws Exception {
		double lng = request.optDouble("lng", Double.NaN);
		double lat = request.optDouble("lat", Double.NaN);
		double radius = request.optDouble("radius", Double.NaN);
		List<JSONObject> answer = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (nameField != null && !row.optString("shop_name").contains(text(request, nameField))) {
				continue;
			}
			JSONObject copy = new JSONObject(row.toString());
			if (!Double.isNaN(lng) && !Double.isNaN(lat)) {
				double metres = distance(lat, lng, row.optDouble("lat"), row.optDouble("lng"));
				if (!Double.isNaN(radius) && radius > 0 && metres > radius) {
					continue;
				}
				copy.put("distance", String.valueOf(Math.round(metres)));
			}
			answer.add(copy);
		}
		Collections.sort(answer, Comparator.comparingDouble(row -> row.optDouble("distance", 0)));
		return answer;
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Stadiums offering the sport (cateids), all sports for "" or "0". */
	private static List<JSONObject> sport(List<JSONObject> rows, String sportsType) {
		for (Iterator<JSONObject> i = rows.iterator(); i.hasNext();) {
			String cateids = i.next().optString("cateids");
			if (!sportsType.isEmpty() && !"0".equals(sportsType)
					&& !("," + cateids + ",").contains("," + sportsType + ",")) {
				i.remove();
			}
		}
		return rows;
	}

	JSONArray venueSearch(JSONObject request) throws Exception {
		JSONObject filter = new JSONObject(request.toString());
		if ("0".equals(text(filter, "region_code"))) {
			filter.remove("region_code");
		}
		List<JSONObject> rows = near(where("stadiums", filter, "region_code"), request, "textname");
		return page(sport(rows, text(request, "sports_type")), request);
	}

	/** priceby 1 or orderby 4: cheapest first, priceby 2 or orderby 3: dearest first; orderby 2: best score first (else nearest). */
	JSONArray venueList(JSONObject request) throws Exception {
		List<JSONObject> rows = sport(near(where("stadiums", anyForZero(request, "region_code"), "region_code"), request, "name"),
				text(request, "sports_type"));
		if ("2".equals(text(request, "orderby"))) {
			rows.sort(Comparator.comparingDouble(row -> -row.optDouble("shop_score", 0)));
		}
		String priceBy = "4".equals(text(request, "orderby")) ? "1" : "3".equals(text(request, "orderby")) ? "2" : text(request, "priceby");
		if ("1".equals(priceBy) || "2".equals(priceBy)) {
			int sign = "1".equals(priceBy) ? 1 : -1;
			rows.sort(Comparator.comparingDouble(row -> sign * row.optDouble("price", 0)));
		}
		return page(rows, request);
	}

	/** The stadium of the id, with collected "1" when the user (cust_id) has it as a favourite. */
	JSONArray stadiumDetail(JSONObject request) throws Exception {
		JSONObject stadium = store.find("stadiums", "id", text(request, "id"));
		if (stadium == null) {
			throw new Service.Refusal("4001", "场馆不存在");
		}
		boolean collected = false;
		for (JSONObject row : store.table("favorites")) {
			collected |= text(request, "cust_id").equals(row.optString("cust_id"))
					&& stadium.optString("id").equals(row.optString("collect_id"));
		}
		return new JSONArray().put(new JSONObject(stadium.toString()).put("collected", collected ? "1" : "0"));
	}

	/** The stadium of stadium_cust_id, with the user's member card type there ("0": none). */
	JSONArray stadiumInfo(JSONObject request) throws Exception {
		JSONObject stadium = store.find("stadiums", "cust_id", text(request, "stadium_cust_id"));
		if (stadium == null) {
			throw new Service.Refusal("4001", "场馆不存在");
		}
		String type = "0";
		for (JSONObject card : where("membercards", request, "cust_id", "stadium_cust_id")) {
			type = card.optString("membercard_type");
		}
		return new JSONArray().put(new JSONObject(stadium.toString()).put("membercard_type", type));
	}

	/**
	 * The user's member card at the stadium for the sport (error_code 0000); a non-member: error_code 2222
	 * (STADIUM_COURTS answers the cards alone: none for a non-member).
	 */
	JSONArray memberRelation(JSONObject request) throws Exception {
		JSONArray answer = new JSONArray();
		for (JSONObject card : where("membercards", request, "cust_id", "stadium_cust_id", "sports_type")) {
			answer.put(new JSONObject(card.toString()).put("error_code", "0000").put("message", "会员"));
		}
		if (answer.length() == 0) {
			answer.put(new JSONObject().put("error_code", "2222").put("message", "您还不是本场馆的会员")
					.put("membercard_type", "0").put("freeflag", "0"));
		}
		return answer;
	}

	// ------------------------------------------------------------ payments, member cards, assets

	/** Balance payment of an order (table "orders") with pay codes "1|assets_code|1|0" of the user's RMB account. */
	JSONArray payCodes(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		JSONObject rmb = account(user.optString("cust_id"), "1");
		if (!text(request, "security_account_code").equals(rmb.optString("security_account_code"))) {
			throw new Service.Refusal("2002", "资金账户不符");
		}
		int count = number(request, "pay_code_num", 0);
		for (int i = 0; i < count; i++) {
			String[] code = text(request, "pay_code_" + i).split("\\|");
			if (code.length < 2 || store.find("assets", "assets_code", code[1]) == null
					|| !user.optString("cust_id").equals(store.find("assets", "assets_code", code[1]).optString("cust_id"))) {
				throw new Service.Refusal("2003", "支付码无效");
			}
		}
		JSONObject order = store.find("orders", "id", text(request, "order_id"));
		if (order != null && rmb.optDouble("fundavl", 0) < order.optDouble("orderamount", 0)) {
			throw new Service.Refusal("2004", "账户余额不足");
		}
		requirePaid();
		if (order != null) {
			add(rmb, "fundavl", -order.optDouble("orderamount", 0));
			order.put("orderstate", "2");
		}
		return new JSONArray().put(new JSONObject().put("order_id", text(request, "order_id")).put("orderstate", "2"));
	}

	JSONArray pushRegister(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		JSONObject row = store.find("push_devices", "cust_id", user.optString("cust_id"));
		if (row == null) {
			row = store.insert("push_devices", new JSONObject().put("cust_id", user.get("cust_id")));
		}
		row.put("region_code", text(request, "region_code")).put("push_android_deviceid", text(request, "push_android_deviceid"))
				.put("push_android_userid", text(request, "push_android_userid"));
		return new JSONArray().put(row);
	}

	/** The newest version of the platform above version_num; none when the client is current. */
	JSONArray version(JSONObject request) throws Exception {
		JSONObject newest = null;
		for (JSONObject row : where("versions", request, "platform_type")) {
			if (row.optInt("version_num") > number(request, "version_num", 0)
					&& (newest == null || row.optInt("version_num") > newest.optInt("version_num"))) {
				newest = row;
			}
		}
		return newest == null ? new JSONArray() : new JSONArray().put(newest);
	}

	/** An unpaid card order: buynum cards of the shop's card type at its price. */
	JSONArray buyCard(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		JSONObject card = store.find("membercard_types", "membercard_id", text(request, "membercard_id"));
		if (card == null || !card.optString("shop_code").equals(text(request, "shop_code"))) {
			throw new Service.Refusal("5001", "会员卡不存在");
		}
		int number = number(request, "buynum", 0);
		if (number < 1) {
			throw new Service.Refusal("5002", "购买数量有误");
		}
		JSONObject order = new JSONObject().put("cust_id", user.get("cust_id")).put("membercard_id", card.get("membercard_id"))
				.put("membercard_type", card.optString("membercard_type")).put("buynum", "" + number)
				.put("orderstate", "1");
		add(order, "payamt", card.optDouble("price", 0) * number);
		return new JSONArray().put(store.insert("card_orders", order));
	}

	/**
	 * An unpaid card order (table "orders", tradetype 8) at the shop: a recharge of payamt, or a
	 * renewal (payamt "0") of buy_num periods at the price of the user's card in use there. A user
	 * with an unpaid card order gets flag "0" and that order; paying it is billing (PAY_CODE_SUBMIT).
	 */
	JSONArray payCard(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		JSONObject stadium = store.find("stadiums", "shop_code", text(request, "shop_code"));
		if (stadium == null) {
			throw new Service.Refusal("4001", "场馆不存在");
		}
		for (JSONObject unpaid : where("orders", user, new JSONObject().put("tradetype", "8").put("orderstate", "1"),
				"tradetype", "orderstate")) {
			return cardOrder(unpaid, "0");
		}
		double amount = request.optDouble("payamt", 0);
		for (JSONObject card : where("membercards", user, new JSONObject().put("stadium_cust_id", stadium.get("cust_id"))
				.put("membercard_state", "1"), "stadium_cust_id", "membercard_state")) {
			if (!(amount > 0) && card.optDouble("price", 0) > 0) {
				amount = card.optDouble("price") * number(request, "buy_num", 0);
			}
		}
		if (number(request, "buy_num", 0) < 1 || !(amount > 0)) {
			throw new Service.Refusal("5003", "充值金额有误");
		}
		JSONObject order = store.insert("orders", new JSONObject().put("cust_id", user.get("cust_id")).put("tradetype", "8")
				.put("orderstate", "1").put("ordercategory", "1").put("ordertime", now())
				.put("commprovider", stadium.get("cust_id")).put("commprovider_name", stadium.optString("shop_name"))
				.put("tradenumber", text(request, "buy_num")).put("membercard_id", text(request, "membercard_id")));
		add(order.put("order_number", "SO8" + order.get("id")), "orderamount", amount);
		return cardOrder(order, "1");
	}

	/** The reply to a card order: its order_id and order_number, flag "0" for an unpaid order already there. */
	private static JSONArray cardOrder(JSONObject order, String flag) throws Exception {
		return new JSONArray().put(new JSONObject().put("order_id", order.get("id"))
				.put("order_number", order.optString("order_number")).put("flag", flag));
	}

	JSONArray advertisements(JSONObject request) throws Exception {
		return page(where("advertisements", request, "region_code", "adv_type", "adv_position", "delflag"), request);
	}

	/** The asset of assets_id while it can still be claimed (assets_state 1); else none. */
	JSONArray assetDetail(JSONObject request) throws Exception {
		JSONArray answer = new JSONArray();
		for (JSONObject row : where("assets", new JSONObject().put("id", text(request, "assets_id")), "id")) {
			if ("1".equals(row.optString("assets_state")) && !text(request, "assets_id").isEmpty()) {
				answer.put(row);
			}
		}
		return answer;
	}

	/** Buys an asset (coupon) of a provider (billing: unpaid unless set); it joins the user's assets. */
	JSONArray assetPurchase(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		if (store.find("stadiums", "cust_id", text(request, "commprovider")) == null) {
			throw new Service.Refusal("4001", "场馆不存在");
		}
		requirePaid();
		JSONObject asset = new JSONObject().put("cust_id", user.get("cust_id")).put("assets_type", text(request, "assets_type"))
				.put("commprovider", text(request, "commprovider")).put("sports_type", text(request, "sports_type"))
				.put("assets_state", "1");
		return new JSONArray().put(store.insert("assets", asset.put("assets_code", "AS" + store.table("assets").size())));
	}

	/** The items of the user's gift pack. */
	JSONArray giftPackDetail(JSONObject request) throws Exception {
		JSONObject pack = store.find("assets", "id", text(request, "giftpacks_id"));
		if (pack == null || !pack.optString("cust_id").equals(store.user(request).optString("cust_id"))) {
			throw new Service.Refusal("5004", "礼包不存在");
		}
		return page(where("giftpack_items", request, "giftpacks_id"), request);
	}

	// ------------------------------------------------------------ activities, games, operations

	JSONArray activityRecords(JSONObject request) throws Exception {
		return page(newest(where("activity_records", new JSONObject().put("activity_id", text(request, "id"))
				.put("delflag", text(request, "delflag")), "activity_id", "delflag")), request);
	}

	private JSONObject game(JSONObject request) throws Service.Refusal {
		JSONObject game = store.find("games", "id", text(request, "game_id"));
		if (game == null) {
			throw new Service.Refusal("6001", "游戏不存在");
		}
		return game;
	}

	/** The user's chances left at the game (the game's chances when never played). */
	private JSONObject chances(JSONObject user, JSONObject game) throws Exception {
		for (JSONObject row : store.table("game_chances")) {
			if (user.optString("cust_id").equals(row.optString("cust_id")) && game.optString("id").equals(row.optString("game_id"))) {
				return row;
			}
		}
		return store.insert("game_chances", new JSONObject().put("cust_id", user.get("cust_id")).put("game_id", game.get("id"))
				.put("chances", game.optInt("chances")));
	}

	JSONArray gameInfo(JSONObject request) throws Exception {
		JSONObject game = game(request);
		return new JSONArray().put(new JSONObject(game.toString()).put("chances", chances(store.user(request), game).optInt("chances")));
	}

	/**
	 * Starts a play; use_a_chance 1 spends one of the user's chances. The answer names the prize
	 * drawn (prize_id, prize_name, prize_type: its category), at random by stock among the game's
	 * prizes in stock; none when all are gone.
	 */
	JSONArray startGame(JSONObject request) throws Exception {
		JSONObject game = game(request);
		JSONObject chances = chances(store.user(request), game);
		if (number(request, "use_a_chance", 0) == 1) {
			if (chances.optInt("chances") < 1) {
				throw new Service.Refusal("6002", "您的抽奖机会已用完");
			}
			chances.put("chances", chances.optInt("chances") - 1);
		}
		JSONObject answer = new JSONObject().put("game_id", game.get("id")).put("chances", chances.optInt("chances"));
		List<JSONObject> prizes = where("prizes", answer, "game_id");
		int ticket = (int) (Math.random() * prizes.stream().mapToInt(prize -> Math.max(0, prize.optInt("stock"))).sum());
		for (JSONObject prize : prizes) {
			if (ticket >= 0 && (ticket -= Math.max(0, prize.optInt("stock"))) < 0) {
				answer.put("prize_id", prize.get("id")).put("prize_name", prize.optString("prize_name"))
						.put("prize_type", prize.optString("prize_category"));
			}
		}
		return new JSONArray().put(answer);
	}

	/** Records the user's win of the prize and takes it from the stock. */
	JSONArray drawPrize(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		JSONObject prize = store.find("prizes", "id", text(request, "prize_id"));
		if (prize == null || !prize.optString("game_id").equals(game(request).optString("id"))) {
			throw new Service.Refusal("6003", "奖品不存在");
		}
		if (prize.optInt("stock") < 1) {
			throw new Service.Refusal("6004", "奖品已抽完");
		}
		prize.put("stock", prize.optInt("stock") - 1);
		JSONObject record = new JSONObject().put("cust_id", user.get("cust_id")).put("name", user.optString("name"))
				.put("game_id", prize.get("game_id")).put("prize_id", prize.get("id")).put("prize_name", prize.optString("prize_name"))
				.put("prize_type", text(request, "prize_type")).put("get_datetime", now());
		return new JSONArray().put(store.insert("game_records", record));
	}

	/** Stores the receiver's contact on the user's own prize record. */
	JSONArray contact(JSONObject request) throws Exception {
		JSONObject record = store.find("game_records", "id", text(request, "record_id"));
		if (record == null || !record.optString("cust_id").equals(store.user(request).optString("cust_id"))) {
			throw new Service.Refusal("6005", "中奖记录不存在");
		}
		if (text(request, "name").isEmpty() || text(request, "phone").isEmpty() || text(request, "address").isEmpty()) {
			throw new Service.Refusal("6006", "请填写完整的收货信息");
		}
		return new JSONArray().put(record.put("name", text(request, "name")).put("phone", text(request, "phone"))
				.put("address", text(request, "address")));
	}

	JSONArray prizes(JSONObject request) throws Exception {
		return page(where("prizes", new JSONObject().put("game_id", text(request, "object_id"))
				.put("prize_category", text(request, "prize_category")), "game_id", "prize_category"), request);
	}

	/**
	 * An operation (share, invite, ...) on an object: the first of the user on that object, type and
	 * scene earns the rewards of the rule (type, scene) into the user's accounts; later ones earn none.
	 */
	JSONArray operate(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		JSONArray rewards = new JSONArray();
		if (where("operations", user, request, "object_id", "operate_type", "scenes_for").isEmpty()) {
			for (JSONObject rule : where("operate_rules", request, "operate_type", "scenes_for")) {
				add(account(user.optString("cust_id"), rule.optString("assets_type")), "fundavl", rule.optDouble("amount"));
				rewards.put(new JSONObject(rule.toString()));
			}
		}
		store.insert("operations", new JSONObject().put("cust_id", user.get("cust_id")).put("object_id", text(request, "object_id"))
				.put("operate_type", text(request, "operate_type")).put("scenes_for", text(request, "scenes_for")));
		return rewards;
	}

	JSONArray operateStatus(JSONObject request) throws Exception {
		int count = where("operations", request, "object_id", "operate_type", "scenes_for").size();
		return new JSONArray().put(new JSONObject().put("object_id", text(request, "object_id")).put("operate_count", "" + count));
	}

	// ------------------------------------------------------------ accounts of the user

	JSONArray bindThird(JSONObject request) throws Exception {
		JSONObject user = store.user(request);
		JSONObject other = store.find("users", "thirdaccount", text(request, "thirdaccount"));
		if (text(request, "thirdaccount").isEmpty() || other != null && other != user) {
			throw new Service.Refusal("1003", "该第三方账号已绑定其他用户");
		}
		user.put("accounttype", text(request, "accounttype")).put("thirdaccount", text(request, "thirdaccount"));
		return new JSONArray().put(user);
	}

	JSONArray updateThird(JSONObject request) throws Exception {
		JSONObject user = bindThird(request).getJSONObject(0);
		if (!text(request, "third_nikename").isEmpty()) {
			user.put("name", text(request, "third_nikename"));
		}
		return new JSONArray().put(user);
	}

	/** A new user of the mobile number (password datas); a taken number or unknown invite code is refused. */
	JSONArray register(JSONObject request) throws Exception {
		String mobile = text(request, "mobileno");
		if (!mobile.matches("1\\d{10}")) {
			throw new Service.Refusal("1004", "手机号码格式不正确");
		}
		if (store.find("users", "mobile", mobile) != null) {
			throw new Service.Refusal("1005", "该手机号已注册");
		}
		String promoter = text(request, "promotekey");
		if (!promoter.isEmpty() && store.find("users", "promotekey", promoter) == null) {
			throw new Service.Refusal("1006", "邀请码不存在");
		}
		String custId = String.valueOf(10001 + store.table("users").size());
		JSONObject user = new JSONObject().put("cust_id", custId).put("mobile", mobile).put("password", text(request, "datas"))
				.put("name", text(request, "third_nikename").isEmpty() ? mobile : text(request, "third_nikename"))
				.put("accounttype", text(request, "accounttype")).put("thirdaccount", text(request, "thirdaccount"))
				.put("promotekey", "PK" + custId).put("totalpoints", 0);
		store.table("users").add(user);
		return new JSONArray().put(user);
	}
}
