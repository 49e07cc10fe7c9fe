// Part of the backend server stand-in (see Backend): the meet-up (约运动) and club (战队) services.
package backend;

import static backend.Service.now;
import static backend.Service.number;
import static backend.Service.page;
import static backend.Service.text;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services that the meet-up and club screens (activity/sportsclub) call themselves, data:
 * stubs/server/data/clubs.json. Tables: meetups (cust_id is the organiser; the rows that
 * MY_SPORTS_QUERY lists), meetup_members (activity_id, cust_id), clubs, club_members (member_type 1 member, 2 vice-captain, 3 captain),
 * club_applications (audit_result 1 pending, lists.json); counts
 * (joinperson, agrees, comments, member_count) are counted from the store on every reply.
 */
class ClubsServices {

	private final Store store;

	ClubsServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.PUBLISH_SPORTS, this::publish);
		backend.add(ApiConstants.QUERY_APPOINT_INFO, this::appointInfo);
		backend.add(ApiConstants.QUERY_APPOINT_STATUS, this::appointStatus);
		backend.add(ApiConstants.QUERY_APPOINT_MEMBERS, this::appointMembers);
		backend.add(ApiConstants.APPOINT_APPLY, this::apply);
		backend.add(ApiConstants.CANCEL_APPOINT_APPLY, this::cancelApply);
		backend.add(ApiConstants.QUERY_FILES, r -> page(rows("files", r, "filetype", "object_id"), r));
		backend.add(ApiConstants.API_CREATE_CLUB, this::createClub);
		backend.add(ApiConstants.UPDATE_CLUB_INFO, this::updateClub);
		backend.add(ApiConstants.QUERY_CLUB, this::queryClub);
		backend.add(ApiConstants.QUERY_CLUB_MEMBERS, this::clubMembers);
		backend.add(ApiConstants.CLUB_MEMBER_CHANGE, this::memberChange);
		backend.add(ApiConstants.QUERY_CLUB_APPLICATIONS, r -> page(rows("club_applications",
				new JSONObject().put("corp_id", club(text(r, "corp_id")).get("id")).put("audit_result", "1"), "corp_id", "audit_result"), r));
	}

	// ------------------------------------------------------------ meet-ups

	JSONArray publish(JSONObject r) throws Exception {
		store.user(r);
		String start = text(r, "start_datetime");
		if (text(r, "title").isEmpty()) {
			throw new Service.Refusal("4001", "活动主题不能为空");
		}
		if (text(r, "address").isEmpty() && text(r, "shop_code").isEmpty()) {
			throw new Service.Refusal("4002", "address and shop_code can't Null together");
		}
		if (start.compareTo(now()) <= 0 || text(r, "end_datetime").compareTo(start) <= 0) {
			throw new Service.Refusal("4003", "活动时间有误");
		}
		JSONObject row = new JSONObject(r.toString()).put("activity_status", "1").put("notice_datetime", now());
		store.insert("meetups", row);
		for (String url : text(r, "photo_url").split("\\|")) {
			if (!url.isEmpty()) {
				store.table("files").add(new JSONObject().put("filetype", "12").put("object_id", row.get("id")).put("file_url", url));
			}
		}
		return new JSONArray().put(row);
	}

	/** The meet-up with its organiser's name, photo, sex and age and the counts; agreed for cust_id. */
	JSONArray appointInfo(JSONObject r) throws Exception {
		JSONObject row = new JSONObject(appoint(r, "id").toString());
		String id = row.getString("id");
		JSONObject organiser = person(row.optString("cust_id"));
		for (String field : new String[] {"name", "photokey", "thirdphotokey", "sex", "age"}) {
			row.put(field, organiser.opt(field));
		}
		row.put("joinperson", "" + rows("meetup_members", new JSONObject().put("activity_id", id), "activity_id").size());
		JSONObject agreement = new JSONObject().put("agreetype", "4").put("agreeid", id).put("cust_id", text(r, "cust_id"));
		row.put("agrees", "" + rows("agreements", agreement, "agreetype", "agreeid").size());
		row.put("agreed", !text(r, "cust_id").isEmpty()
				&& !rows("agreements", agreement, "agreetype", "agreeid", "cust_id").isEmpty() ? "1" : "0");
		row.put("comments", "" + rows("comments", new JSONObject().put("objtype", "4").put("objid", id), "objtype", "objid").size());
		return new JSONArray().put(row);
	}

	JSONArray appointStatus(JSONObject r) throws Exception {
		JSONObject appoint = appoint(r, "id");
		return new JSONArray().put(new JSONObject().put("iscreate", own(appoint, r) ? "1" : "0")
				.put("isjoin", joined(appoint, r).isEmpty() ? "0" : "1"));
	}

	JSONArray appointMembers(JSONObject r) throws Exception {
		List<JSONObject> members = new ArrayList<JSONObject>();
		for (JSONObject member : rows("meetup_members", new JSONObject().put("activity_id", text(r, "appoint_id")), "activity_id")) {
			members.add(person(member.optString("cust_id")));
		}
		return page(members, r);
	}

	JSONArray apply(JSONObject r) throws Exception {
		store.user(r);
		JSONObject appoint = appoint(r, "appoint_id");
		if (own(appoint, r)) {
			throw new Service.Refusal("4011", "不能报名自己发起的活动");
		}
		if (!"1".equals(appoint.optString("activity_status"))) {
			throw new Service.Refusal("4012", "活动已结束");
		}
		if (!joined(appoint, r).isEmpty()) {
			throw new Service.Refusal("4013", "您已经报名了");
		}
		if (rows("meetup_members", new JSONObject().put("activity_id", appoint.get("id")), "activity_id").size() >= appoint.optInt("totalperson")) {
			throw new Service.Refusal("4014", "报名人数已满");
		}
		return new JSONArray().put(store.insert("meetup_members", new JSONObject(r.toString()).put("activity_id", appoint.get("id"))));
	}

	JSONArray cancelApply(JSONObject r) throws Exception {
		List<JSONObject> rows = joined(appoint(r, "appoint_id"), r);
		if (rows.isEmpty()) {
			throw new Service.Refusal("4015", "您还没有报名");
		}
		store.table("meetup_members").removeAll(rows);
		return new JSONArray().put(new JSONObject().put("appoint_id", text(r, "appoint_id")).put("cust_id", text(r, "cust_id")));
	}

	private JSONObject appoint(JSONObject r, String field) throws Service.Refusal {
		JSONObject appoint = store.find("meetups", "id", text(r, field));
		if (appoint == null) {
			throw new Service.Refusal("4010", "活动不存在");
		}
		return appoint;
	}

	private boolean own(JSONObject appoint, JSONObject r) {
		return appoint.optString("cust_id").equals(text(r, "cust_id"));
	}

	private List<JSONObject> joined(JSONObject appoint, JSONObject r) throws Exception {
		JSONObject key = new JSONObject().put("activity_id", appoint.get("id")).put("cust_id", text(r, "cust_id"));
		return text(r, "cust_id").isEmpty() ? new ArrayList<JSONObject>() : rows("meetup_members", key, "activity_id", "cust_id");
	}

	// ------------------------------------------------------------ clubs

	JSONArray createClub(JSONObject r) throws Exception {
		JSONObject user = store.user(r);
		String name = text(r, "name");
		if (name.isEmpty()) {
			throw new Service.Refusal("5001", "战队名称不能为空");
		}
		if (store.find("clubs", "corp_name", name) != null) {
			throw new Service.Refusal("5002", "战队名称已存在");
		}
		maxMembers(r, 1);
		JSONObject club = new JSONObject(r.toString()).put("corp_name", name).put("slogon", text(r, "slogan"));
		club.remove("name");
		club.remove("slogan");
		store.insert("clubs", club);
		store.table("club_members").add(new JSONObject().put("corp_id", club.get("id"))
				.put("cust_id", user.get("cust_id")).put("member_type", "3"));
		return new JSONArray().put(withCount(club));
	}

	/** num: 1 name, 2 circle_name, 3 notice, 4 introduce, 5 photo_key, 6 backgroundphoto, 9 max_member_num, 10 slogan. */
	JSONArray updateClub(JSONObject r) throws Exception {
		JSONObject club = club(text(r, "id"));
		String type = member(club, text(r, "cust_id")).optString("member_type");
		if (!"2".equals(type) && !"3".equals(type)) {
			throw new Service.Refusal("5012", "只有队长和副队长可以修改战队");
		}
		String[] fields = {null, "name", "circle_name", "notice", "introduce", "photo_key", "backgroundphoto", null, null,
				"max_member_num", "slogan"};
		int num = number(r, "num", 0);
		String field = num > 0 && num < fields.length ? fields[num] : null;
		if (field == null) {
			throw new Service.Refusal("5013", "不能修改该项");
		}
		if (num == 9) {
			maxMembers(r, withCount(club).getInt("member_count"));
		}
		club.put(num == 1 ? "corp_name" : num == 10 ? "slogon" : field, text(r, field));
		return new JSONArray().put(withCount(club));
	}

	/** By id, or the clubs of a region (region_code), paged. */
	JSONArray queryClub(JSONObject r) throws Exception {
		List<JSONObject> clubs = new ArrayList<JSONObject>();
		for (JSONObject club : rows("clubs", r, "id", "region_code")) {
			clubs.add(withCount(club));
		}
		return page(clubs, r);
	}

	JSONArray clubMembers(JSONObject r) throws Exception {
		List<JSONObject> members = new ArrayList<JSONObject>();
		for (JSONObject member : rows("club_members", new JSONObject().put("corp_id", club(text(r, "corp_id")).get("id")), "corp_id")) {
			members.add(person(member.optString("cust_id")).put("member_type", member.optString("member_type")));
		}
		return page(members, r);
	}

	/**
	 * member_type 4 leaves the club (not the captain, who must hand over first); others set the type,
	 * and a new captain (3) makes the old one a member (1).
	 */
	JSONArray memberChange(JSONObject r) throws Exception {
		JSONObject member = member(club(text(r, "corp_id")), text(r, "cust_id"));
		String type = text(r, "member_type");
		if ("4".equals(type)) {
			if ("3".equals(member.optString("member_type"))) {
				throw new Service.Refusal("5014", "需要队长转让后，才能退出战队");
			}
			store.table("club_members").remove(member);
		} else {
			if ("3".equals(type)) {
				JSONObject captains = new JSONObject().put("corp_id", member.get("corp_id")).put("member_type", "3");
				for (JSONObject captain : rows("club_members", captains, "corp_id", "member_type")) {
					captain.put("member_type", "1");
				}
			}
			member.put("member_type", type);
		}
		return new JSONArray().put(new JSONObject(r.toString()));
	}

	private JSONObject club(String id) throws Service.Refusal {
		JSONObject club = store.find("clubs", "id", id);
		if (club == null) {
			throw new Service.Refusal("5010", "战队不存在");
		}
		return club;
	}

	private JSONObject member(JSONObject club, String custId) throws Exception {
		JSONObject key = new JSONObject().put("corp_id", club.get("id")).put("cust_id", custId);
		List<JSONObject> rows = rows("club_members", key, "corp_id", "cust_id");
		if (custId.isEmpty() || rows.isEmpty()) {
			throw new Service.Refusal("5011", "您不是该战队的成员");
		}
		return rows.get(0);
	}

	private JSONObject withCount(JSONObject club) throws Exception {
		int count = rows("club_members", new JSONObject().put("corp_id", club.get("id")), "corp_id").size();
		return new JSONObject(club.toString()).put("member_count", count);
	}

	private static void maxMembers(JSONObject r, int least) throws Service.Refusal {
		int max = number(r, "max_member_num", 0);
		if (max < Math.max(2, least) || max > 1000) {
			throw new Service.Refusal("5003", "战队人数必须大于现有人数且在2~1000内");
		}
	}

	// ------------------------------------------------------------ helpers

	/** The rows of the table whose fields equal the request's non-empty values of those fields. */
	private List<JSONObject> rows(String table, JSONObject r, String... fields) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.table(table)) {
			boolean match = true;
			for (String field : fields) {
				match &= text(r, field).isEmpty() || text(r, field).equals(row.optString(field));
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** A user as a member row: cust_id, name, photokey, thirdphotokey, sex, age. */
	private JSONObject person(String custId) throws Exception {
		JSONObject user = store.find("users", "cust_id", custId);
		JSONObject person = new JSONObject().put("cust_id", custId);
		if (user != null) {
			person.put("name", user.optString("name")).put("photokey", user.optString("photokey"))
					.put("thirdphotokey", user.optString("thirdphotokey")).put("sex", user.optString("gender"))
					.put("age", age(user.optString("birthday")));
		}
		return person;
	}

	private static String age(String birthday) {
		return birthday.length() < 4 ? "" : "" + (Integer.parseInt(now().substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4)));
	}
}
