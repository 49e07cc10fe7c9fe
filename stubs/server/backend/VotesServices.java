// Part of the backend server stand-in (see Backend): the vote services (votes, teacher map regions).
package backend;

import api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services called directly by the vote screens and the teacher map (data: stubs/server/data/votes.json).
 * A vote (table votes) allows each user cust_vote_num votes, at most max_num for one object; the
 * votes cast are the rows of vote_records.
 */
class VotesServices {

	private final Store store;

	VotesServices(Backend backend) {
		store = backend.store;
		backend.add(ApiConstants.GET_REGION_LIST, this::districts);
		backend.add(ApiConstants.VOTE_INFO, request -> new JSONArray().put(vote(request)));
		backend.add(ApiConstants.VOTE_OBJECTS, this::voteObjects);
		backend.add(ApiConstants.VOTE_DETAIL, this::voteDetail);
		backend.add(ApiConstants.SUBMIT_VOTE, this::submitVote);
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

	private JSONObject vote(JSONObject request) throws Service.Refusal {
		JSONObject vote = store.find("votes", "id", request.optString("vote_id"));
		if (vote == null) {
			throw new Service.Refusal("7001", "投票不存在");
		}
		return vote;
	}

	private List<JSONObject> objects(JSONObject vote) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.table("vote_objects")) {
			if (row.optString("vote_id").equals(vote.optString("id"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The objects of the vote with their vote counts (nums), paged by pageno/pagecount when given. */
	JSONArray voteObjects(JSONObject request) throws Exception {
		List<JSONObject> rows = objects(vote(request));
		int count = request.optInt("pagecount", rows.size());
		int from = Math.min(rows.size(), (Math.max(request.optInt("pageno", 1), 1) - 1) * count);
		JSONArray answer = new JSONArray();
		for (JSONObject row : rows.subList(from, Math.min(rows.size(), from + count))) {
			answer.put(new JSONObject().put("id", row.get("id")).put("object_name", row.optString("object_name"))
					.put("photokey", row.optString("photokey")).put("nums", row.optInt("nums")));
		}
		return answer;
	}

	/**
	 * The object (object_id): its count, its ranking and gap to the first, and the user's (cust_id)
	 * allowance (cust_vote_num, max_num) and votes cast in the vote and for the object.
	 */
	JSONArray voteDetail(JSONObject request) throws Exception {
		JSONObject vote = vote(request);
		JSONObject object = null;
		int first = 0;
		for (JSONObject row : objects(vote)) {
			first = Math.max(first, row.optInt("nums"));
			if (row.optString("id").equals(request.optString("object_id"))) {
				object = row;
			}
		}
		if (object == null) {
			throw new Service.Refusal("7002", "选手不存在");
		}
		int ranking = 1;
		for (JSONObject row : objects(vote)) {
			ranking += row.optInt("nums") > object.optInt("nums") ? 1 : 0;
		}
		int voted = 0;
		int votedObject = 0;
		for (JSONObject row : store.table("vote_records")) {
			if (row.optString("vote_id").equals(vote.optString("id"))
					&& row.optString("cust_id").equals(request.optString("cust_id"))) {
				voted++;
				votedObject += row.optString("object_id").equals(object.optString("id")) ? 1 : 0;
			}
		}
		return new JSONArray().put(new JSONObject().put("object_name", object.optString("object_name"))
				.put("photokey", object.optString("photokey")).put("slogan", object.optString("slogan"))
				.put("object_nums", object.optInt("nums")).put("ranking", ranking)
				.put("diff_num", first - object.optInt("nums")).put("cust_vote_num", vote.optInt("cust_vote_num"))
				.put("max_num", vote.optInt("max_num")).put("voted_num", voted).put("voted_num_object", votedObject));
	}

	/** Counts the user's vote for the object while the vote is open and the allowance lasts. */
	JSONArray submitVote(JSONObject request) throws Exception {
		if (!"1".equals(vote(request).optString("vote_status"))) {
			throw new Service.Refusal("7003", "该投票已结束");
		}
		if (store.find("users", "cust_id", request.optString("cust_id")) == null) {
			throw new Service.Refusal("7004", "请先登录");
		}
		JSONObject detail = voteDetail(request).getJSONObject(0);
		if (detail.getInt("voted_num") >= detail.getInt("cust_vote_num")
				|| detail.getInt("voted_num_object") >= detail.getInt("max_num")) {
			throw new Service.Refusal("7005", "投票次数已用完");
		}
		JSONObject object = store.find("vote_objects", "id", request.optString("object_id"));
		object.put("nums", object.optInt("nums") + 1);
		store.insert("vote_records", new JSONObject().put("vote_id", request.optString("vote_id"))
				.put("object_id", object.get("id")).put("cust_id", request.optString("cust_id")));
		return voteDetail(request);
	}
}
