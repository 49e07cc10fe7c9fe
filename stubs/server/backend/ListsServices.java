// Part of the backend server stand-in (see Backend): the services the list adapters call (cancel a meet-up, audit a club application, mark a message read, claim a gift).
package backend;

import api.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services of the list adapters (data: stubs/server/data/lists.json; the meet-ups are the table
 * "meetups" of AccountServices and ClubsServices, the club members ClubsServices' "club_members",
 * the gifts are rows of the assets table).
 */
class ListsServices {

	private final Store store;

	ListsServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.CANCEL_ACTIVITY, this::cancelActivity);
		backend.add(ApiConstants.AUDIT_CLUB_APPLICATION, this::auditApplication);
		backend.add(ApiConstants.MARK_MESSAGE_READ, this::markRead);
		backend.add(ApiConstants.RECEIVE_GIFT, this::receiveGift);
	}

	/** Only its creator (cust_id) cancels a meet-up that is not over: status 6 with the reason. */
	JSONArray cancelActivity(JSONObject request) throws Exception {
		JSONObject meetup = store.find("meetups", "id", request.optString("id"));
		if (meetup == null) {
			throw new Service.Refusal("8301", "活动不存在");
		}
		if (!meetup.optString("cust_id").equals(request.optString("cust_id"))) {
			throw new Service.Refusal("8302", "只有发起人可以取消活动");
		}
		if ("4".equals(meetup.optString("activity_status")) || "6".equals(meetup.optString("activity_status"))) {
			throw new Service.Refusal("8303", "活动已结束或已取消");
		}
		meetup.put("activity_status", "6").put("cancel_reason", request.optString("cancel_reason"));
		return new JSONArray().put(new JSONObject().put("id", meetup.getString("id")));
	}

	/**
	 * A captain or vice-captain (club_members, of ClubsServices) accepts (3: the applicant joins) or
	 * rejects (4) a pending application.
	 */
	JSONArray auditApplication(JSONObject request) throws Exception {
		String result = request.optString("audit_result");
		if (!"3".equals(result) && !"4".equals(result)) {
			throw new Service.Refusal("8111", "审核结果无效");
		}
		boolean manager = false;
		for (JSONObject member : store.table("club_members")) {
			manager |= member.optString("corp_id").equals(request.optString("corp_id"))
					&& member.optString("cust_id").equals(request.optString("audit_id"))
					&& member.optString("member_type").matches("[23]");
		}
		if (!manager) {
			throw new Service.Refusal("8113", "只有队长、副队长可以审核");
		}
		for (JSONObject application : store.table("club_applications")) {
			if (application.optString("corp_id").equals(request.optString("corp_id"))
					&& application.optString("cust_id").equals(request.optString("cust_id"))
					&& "1".equals(application.optString("audit_result"))) {
				application.put("audit_result", result).put("audit_id", request.optString("audit_id"));
				if ("3".equals(result)) {
					store.insert("club_members", new JSONObject().put("corp_id", application.get("corp_id"))
							.put("cust_id", application.get("cust_id")).put("member_type", "1"));
				}
				return new JSONArray().put(application);
			}
		}
		throw new Service.Refusal("8112", "没有待审核的申请");
	}

	/** The message of id becomes read (messageflag 2). */
	JSONArray markRead(JSONObject request) throws Exception {
		JSONObject message = store.find("messages", "id", request.optString("id"));
		if (message == null) {
			throw new Service.Refusal("6001", "消息不存在");
		}
		return new JSONArray().put(message.put("messageflag", "2"));
	}

	/** A gift asset (assets_gettype 2) still to be had (assets_state 1) goes to cust_id once. */
	JSONArray receiveGift(JSONObject request) throws Exception {
		JSONObject gift = store.find("assets", "id", request.optString("giving_id"));
		if (gift == null || !"2".equals(gift.optString("assets_gettype")) || !"1".equals(gift.optString("assets_state"))) {
			throw new Service.Refusal("7203", "礼品已领完");
		}
		gift.put("assets_state", "2");
		JSONObject asset = new JSONObject(gift.toString()).put("cust_id", request.optString("cust_id"))
				.put("giving_id", gift.getString("id")).put("assets_state", "1").put("assets_gettype", "1");
		asset.remove("id");
		return new JSONArray().put(store.insert("assets", asset));
	}
}
