package api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应答报文解析
 */
public class JsonParser {

	/**
	 * 取应答的数据行 ANSWERS[0].ANS_COMM_DATA。没有数据行时返回空数组，报文无法解析时返回 null。
	 */
	public static JSONArray parseArray(String body) {
		try {
			JSONObject answer = new JSONObject(body).getJSONArray("ANSWERS").getJSONObject(0);
			JSONArray rows = answer.optJSONArray("ANS_COMM_DATA");
			return rows != null ? rows : new JSONArray();
		} catch (Exception e) {
			return null;
		}
	}

}
