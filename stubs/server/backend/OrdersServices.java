// Part of the backend server stand-in (see Backend): the order and member card services of the app's order screens.
package backend;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the order screens (data: stubs/server/data/orders.json): the user's orders (table
 * "orders", newest first, filtered by tradetype/orderstate, paged by pageno/pagecount), cancel,
 * refund by channel, the order's member relation, the order's items, and the user's member cards
 * (table "membercards", shared with the member relation of UtilServices). Refund is billing: the
 * application is taken (orderstate 5, 退款中) but nothing is paid back unless a test puts
 * {"paid": true} into the table "billing" (then orderstate 6, 已退款).
 */
class OrdersServices {

	/** digest_code of refund channels 1 and 3, by trade type 7, 11, 12 (as the app sends them). */
	private static final String[][] DIGESTS = { { "02050505", "02050703", "02050803" }, null,
			{ "02050506", "02050702", "02050804" } };
	private static final List<String> TRADES = java.util.Arrays.asList("7", "11", "12");

	private final Store store;

	OrdersServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.MY_ORDERS, this::orders);
		backend.add(ApiConstants.CANCEL_ORDER, this::cancel);
		backend.add(ApiConstants.REFUND_CHANNEL_1, r -> refund(r, "1"));
		backend.add(ApiConstants.REFUND_CHANNEL_2, r -> refund(r, "2"));
		backend.add(ApiConstants.REFUND_CHANNEL_3, r -> refund(r, "3"));
		backend.add(ApiConstants.QUERY_ORDER_MEMBER_RELATION, this::relation);
		backend.add(ApiConstants.ORDER_DETAIL_ITEMS, this::items);
		backend.add(ApiConstants.MY_MEMBERCARDS, this::cards);
	}

	JSONArray orders(JSONObject request) throws Exception {
		String user = user(request);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.table("orders")) {
			if (user.equals(row.optString("cust_id")) && matches(row, request, "tradetype")
					&& matches(row, request, "orderstate")) {
				rows.add(row);
			}
		}
		Collections.sort(rows, (a, b) -> b.optString("ordertime").compareTo(a.optString("ordertime")));
		int count = request.optInt("pagecount", 0);
		int from = count > 0 ? (Math.max(request.optInt("pageno", 1), 1) - 1) * count : 0;
		JSONArray answer = new JSONArray();
		for (int i = from; i < rows.size() && (count == 0 || i < from + count); i++) {
			answer.put(rows.get(i));
		}
		return answer;
	}

	/** Only an unpaid order (orderstate 1) can be cancelled; it becomes 4 (已取消; 3 is 已完成). */
	JSONArray cancel(JSONObject request) throws Exception {
		JSONObject order = order(request);
		if (!"1".equals(order.optString("orderstate"))) {
			throw new Service.Refusal("3002", "订单已支付或已关闭，不能取消");
		}
		order.put("orderstate", "4");
		return reply(order, "取消订单成功");
	}

	/** A paid order (orderstate 2) of this refund channel, with the channel's digest_code and a reason. */
	JSONArray refund(JSONObject request, String channel) throws Exception {
		JSONObject order = order(request);
		if (!"2".equals(order.optString("orderstate"))) {
			throw new Service.Refusal("3003", "订单未支付或已退款，不能退款");
		}
		if (!channel.equals(order.optString("refundchannel"))) {
			throw new Service.Refusal("3004", "退款渠道不符");
		}
		String[] digests = DIGESTS[Integer.parseInt(channel) - 1];
		int trade = TRADES.indexOf(order.optString("tradetype"));
		if (digests != null && (trade < 0 || !digests[trade].equals(request.optString("digest_code")))) {
			throw new Service.Refusal("3005", "摘要代码不符");
		}
		String remark = request.isNull("remark") ? "" : request.optString("remark").trim();
		if (remark.isEmpty()) {
			throw new Service.Refusal("3006", "请填写退款理由");
		}
		order.put("remark", remark);
		order.put("orderstate", paid() ? "6" : "5");
		return reply(order, "退款申请已提交");
	}

	/**
	 * The user's card at the order's venue: a stored-value card (type 1 or 12) covering the order
	 * amount answers 2111 (member purchase offered), one that does not 2112; no card or another type
	 * answers 0000 with the card type ("0" for none) and its discount flag.
	 */
	JSONArray relation(JSONObject request) throws Exception {
		JSONObject order = order(request);
		JSONObject card = null;
		for (JSONObject row : store.table("membercards")) {
			if (order.optString("cust_id").equals(row.optString("cust_id"))
					&& order.optString("commprovider").equals(row.optString("stadium_cust_id"))) {
				card = row;
			}
		}
		String type = card == null ? "0" : card.optString("membercard_type");
		JSONObject answer = new JSONObject().put("membercard_type", type).put("error_code", "0000")
				.put("message", "非会员").put("freeflag", card == null ? "0" : card.optString("freeflag", "0"))
				.put("freeback", card == null ? "" : card.optString("freeback"));
		if ("1".equals(type) || "12".equals(type)) {
			boolean enough = card.optDouble("balance", 0) >= order.optDouble("orderamount", 0);
			answer.put("error_code", enough ? "2111" : "2112").put("balance", card.optString("balance"))
					.put("message", enough ? "您是本场馆的会员" : "会员卡余额不足，请按普通价格支付");
		}
		return new JSONArray().put(answer);
	}

	JSONArray items(JSONObject request) throws Exception {
		JSONObject order = order(request);
		JSONArray answer = new JSONArray();
		for (JSONObject row : store.table("order_items")) {
			if (order.optString("id").equals(row.optString("order_id"))) {
				answer.put(row);
			}
		}
		return answer;
	}

	/** The user's cards (of shop_code, when given), with the venue's cust_id as cust_id. */
	JSONArray cards(JSONObject request) throws Exception {
		String user = user(request);
		JSONArray answer = new JSONArray();
		for (JSONObject row : store.table("membercards")) {
			if (user.equals(row.optString("cust_id")) && matches(row, request, "shop_code")) {
				answer.put(new JSONObject(row.toString()).put("cust_id", row.optString("stadium_cust_id")));
			}
		}
		return answer;
	}

	private String user(JSONObject request) throws Service.Refusal {
		if (store.find("users", "cust_id", request.optString("cust_id")) == null) {
			throw new Service.Refusal("1002", "用户不存在，请先登录");
		}
		return request.optString("cust_id");
	}

	/** The request's order (order_id) of the request's user (cust_id). */
	private JSONObject order(JSONObject request) throws Service.Refusal {
		JSONObject order = store.find("orders", "id", request.optString("order_id"));
		if (order == null || !user(request).equals(order.optString("cust_id"))) {
			throw new Service.Refusal("3001", "订单不存在");
		}
		return order;
	}

	private static boolean matches(JSONObject row, JSONObject request, String field) {
		String value = request.isNull(field) ? "" : request.optString(field);
		return value.isEmpty() || value.equals(row.optString(field));
	}

	private boolean paid() {
		for (JSONObject row : store.table("billing")) {
			if (row.optBoolean("paid")) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray reply(JSONObject order, String message) throws Exception {
		return new JSONArray().put(new JSONObject().put("id", order.get("id")).put("error_code", "0000")
				.put("message", message));
	}
}
