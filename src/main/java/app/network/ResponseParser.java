/*
 * Extracts the header of the first ANSWERS entry into a CommonEntity, returning null if the body
 * cannot be read that way.
 */
package app.network;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	public static CommonEntity parseCommonEntity(String jsonStr) {
		try {
			// ANSWERS 数组
			JSONArray results = new JSONObject(jsonStr).getJSONArray("ANSWERS");
			// ANSWERS节点
			JSONObject result = results.getJSONObject(0);
			// ANSWERS -> ANS_MSG_HDR
			JSONObject message = result.getJSONObject("ANS_MSG_HDR");

			CommonEntity common = new CommonEntity();
			// optString returns an empty string rather than null for an absent key; e.g.
			// {"ANSWERS":[{"ANS_MSG_HDR":{"MSG_CODE":"0"}}]} gives msgCode "0", so callers need no
			// null check on the fields.
			common.msgCode = message.optString("MSG_CODE");
			common.msgText = message.optString("MSG_TEXT");
			common.sessionId = message.optString("SESSION_ID");

			return common;
		} catch (Exception e) {
			// 解析失败返回 null
			return null;
		}
	}

}
