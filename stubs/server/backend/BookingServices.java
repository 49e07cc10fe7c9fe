// Part of the backend server stand-in (see Backend): venue orders and fitness-test items and sign-up orders.
package backend;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the booking screens (data: stubs/server/data/booking.json): a venue order over court
 * slots (ORDER_CREATE_API), an organiser's fitness-test items (HEALTH_EXAM_ITEMS) and a fitness-test
 * sign-up order (HEALTH_EXAM_ORDER), and the court slots of a shop and day (COURT_SLOTS). New orders go
 * into "orders" unpaid (orderstate "1") as the seeded ones are (tradetype "7" venue, "12" fitness
 * test, ordercategory "2"), with no pay method yet, a venue order's slots as its items ("order_items"),
 * a fitness-test order's persons and items ("pe_order_items"); a user with an unpaid order of the same
 * trade type gets flag "0" and that order instead.
 */
class BookingServices {

	private final Store store;

	BookingServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.ORDER_CREATE_API, this::createVenueOrder);
		backend.add(ApiConstants.HEALTH_EXAM_ITEMS, this::examItems);
		backend.add(ApiConstants.HEALTH_EXAM_ORDER, this::createExamOrder);
		backend.add(ApiConstants.COURT_SLOTS, this::courtSlots);
	}

	/** The slots of shop_code on workdate that no live order holds, by start time and court. */
	JSONArray courtSlots(JSONObject req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject slot : store.table("court_slots")) {
			if (slot.optString("shop_code").equals(req.optString("shop_code"))
					&& slot.optString("workdate").equals(req.optString("workdate")) && booked(slot.optString("workid")) == null) {
				rows.add(slot);
			}
		}
		rows.sort((a, b) -> (a.optString("starttime") + a.optString("stadium_name")).compareTo(b.optString("starttime") + b.optString("stadium_name")));
		return new JSONArray(rows);
	}

	private JSONObject booked(String workid) {
		for (JSONObject order : store.table("orders")) {
			if (!"4".equals(order.optString("orderstate")) && ("," + order.optString("workidstr") + ",").contains("," + workid + ",")) {
				return order;
			}
		}
		return null;
	}

	/**
	 * The slots of workidstr (ids joined by ",") at shop_code on appointdate; appointnum must count
	 * them, none may be in a live order, and orderamt must be their total: price for a member
	 * (usemember "1") on a discount_type "4" slot, realprice otherwise.
	 */
	JSONArray createVenueOrder(JSONObject req) throws Exception {
		String custId = req.optString("cust_id");
		if (custId.isEmpty()) {
			throw new Service.Refusal("1001", "请先登录");
		}
		JSONObject unpaid = unpaidOrder(custId, "7");
		if (unpaid != null) {
			return answer(unpaid, "0");
		}
		String[] ids = req.optString("workidstr").split(",");
		if (ids.length != req.optInt("appointnum")) {
			throw new Service.Refusal("2001", "预订场次数量不符");
		}
		double total = 0;
		double subsidy = 0;
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject slot = store.find("court_slots", "workid", id);
			if (slot == null || !slot.optString("shop_code").equals(req.optString("shop_code"))
					|| !slot.optString("workdate").equals(req.optString("appointdate"))) {
				throw new Service.Refusal("2002", "场次不存在");
			}
			if (booked(id) != null) {
				throw new Service.Refusal("2003", "场次已被预订，请重新选择");
			}
			boolean member = "1".equals(req.optString("usemember")) && "4".equals(slot.optString("discount_type"));
			String price = slot.optString(member ? "price" : "realprice");
			total += Double.parseDouble(price);
			items.add(new JSONObject().put("commname", slot.optString("stadium_name")).put("starttime", slot.optString("starttime"))
					.put("endtime", slot.optString("endtime")).put("price", price).put("tradenumber", "1").put("tradeamt", price)
					.put("usedate", slot.optString("workdate")).put("discount_type", slot.optString("discount_type")));
			subsidy += slot.optDouble("subsidy", 0);
		}
		if (Math.abs(total - parseAmount(req.optString("orderamt"))) > 0.005) {
			throw new Service.Refusal("2004", "订单金额有误");
		}
		JSONObject stadium = store.find("stadiums", "shop_code", req.optString("shop_code"));
		JSONObject order = newOrder(custId, "7", total, stadium == null ? "" : stadium.optString("cust_id"))
				.put("workidstr", req.optString("workidstr")).put("usemember", req.optString("usemember"))
				.put("tradenumber", String.valueOf(ids.length)).put("sports_type", req.optString("sportscat_id"))
				.put("delivery_area", stadium == null ? "" : stadium.optString("region_code") + "001")
				.put("subsidyamt_total", String.format("%.2f", subsidy));
		for (JSONObject item : items) {
			store.table("order_items").add(item.put("order_id", order.getString("id")));
		}
		return answer(order, "1");
	}

	/** The items of the organiser cust_id, in item_id order. */
	JSONArray examItems(JSONObject req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject item : store.table("health_items")) {
			if (item.optString("cust_id").equals(req.optString("cust_id"))) {
				rows.add(item);
			}
		}
		rows.sort((a, b) -> a.optString("item_id").compareTo(b.optString("item_id")));
		return new JSONArray(rows);
	}

	/**
	 * personinfo: persons joined by "#", each "itemId&itemId|name|phone|gender|birthday"; every item
	 * must be one of commprovider's; the amount is the sum of the items' prices. Each person's item is a
	 * line of the order, on the item's booking date and times.
	 */
	JSONArray createExamOrder(JSONObject req) throws Exception {
		String custId = req.optString("cust_id");
		String persons = req.optString("personinfo");
		if (custId.isEmpty() || persons.isEmpty()) {
			throw new Service.Refusal("3001", "请添加预约人员");
		}
		JSONObject unpaid = unpaidOrder(custId, "12");
		if (unpaid != null) {
			return answer(unpaid, "0");
		}
		double total = 0;
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (String person : persons.split("#")) {
			String[] fields = person.split("\\|");
			if (fields.length != 5 || fields[1].isEmpty()) {
				throw new Service.Refusal("3002", "预约人员信息不全");
			}
			for (String id : fields[0].split("&")) {
				JSONObject item = store.find("health_items", "item_id", id);
				if (item == null || !item.optString("cust_id").equals(req.optString("commprovider"))) {
					throw new Service.Refusal("3003", "体检项目不存在");
				}
				total += Double.parseDouble(item.optString("price"));
				lines.add(new JSONObject().put("name", fields[1]).put("item_name", item.optString("item_name"))
						.put("booking_date", item.optString("booking_date")).put("start_time", item.optString("start_time"))
						.put("end_time", item.optString("end_time")));
			}
		}
		JSONObject order = newOrder(custId, "12", total, req.optString("commprovider")).put("ordercategory", "2")
				.put("personinfo", persons).put("tradenumber", String.valueOf(persons.split("#").length));
		for (JSONObject line : lines) {
			store.table("pe_order_items").add(line.put("order_id", order.getString("id")));
		}
		return answer(order, "1");
	}

	private JSONObject unpaidOrder(String custId, String tradetype) {
		for (JSONObject order : store.table("orders")) {
			if (custId.equals(order.optString("cust_id")) && tradetype.equals(order.optString("tradetype"))
					&& "1".equals(order.optString("orderstate"))) {
				return order;
			}
		}
		return null;
	}

	/**
	 * A new unpaid order of the trade type ("7" venue, "12" fitness test) at the stadium of cust_id
	 * commprovider, made now; its id is also order_id.
	 */
	private JSONObject newOrder(String custId, String tradetype, double amount, String commprovider) throws Exception {
		JSONObject stadium = store.find("stadiums", "cust_id", commprovider);
		JSONObject order = store.insert("orders", new JSONObject().put("cust_id", custId).put("tradetype", tradetype)
				.put("orderstate", "1").put("orderamount", String.format("%.2f", amount))
				.put("ordertime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()))
				.put("commprovider", commprovider).put("commprovider_name", stadium == null ? "" : stadium.optString("shop_name"))
				.put("paymethod", ""));
		String id = order.getString("id");
		return order.put("order_id", id).put("order_number", "SO" + tradetype + String.format("%08d", Integer.parseInt(id)));
	}

	private static JSONArray answer(JSONObject order, String flag) throws Exception {
		return new JSONArray().put(new JSONObject().put("order_id", order.getString("id"))
				.put("order_number", order.getString("order_number"))
				.put("subsidyamt_total", order.optString("subsidyamt_total", "0.00")).put("flag", flag));
	}

	private static double parseAmount(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
