// Part of the backend server stand-in (see Backend): one service, answering from the request and the store.
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One service of the backend stand-in (see Backend): computes the rows of ANS_COMM_DATA from the
 * request's REQ_COMM_DATA and the store.
 */
public interface Service {

	JSONArray answer(JSONObject request) throws Exception;

	/** The request's value as text; "" when missing or null. */
	static String text(JSONObject request, String field) {
		return request.isNull(field) ? "" : request.optString(field).trim();
	}

	static int number(JSONObject request, String field, int otherwise) {
		try {
			return Integer.parseInt(text(request, field));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Page pageno (from 1) of pagecount rows; all rows when pagecount is missing. */
	static JSONArray page(List<JSONObject> rows, JSONObject request) {
		int count = number(request, "pagecount", 0);
		int from = count > 0 ? (Math.max(number(request, "pageno", 1), 1) - 1) * count : 0;
		int to = count > 0 ? Math.min(rows.size(), from + count) : rows.size();
		JSONArray answer = new JSONArray();
		for (int i = from; i < to; i++) {
			answer.put(rows.get(i));
		}
		return answer;
	}

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** Answers with a non-zero MSG_CODE and MSG_TEXT. */
	class Refusal extends Exception {
		final String code;

		public Refusal(String code, String text) {
			super(text);
			this.code = code;
		}
	}
}
