// Part of the backend server stand-in (see Backend): one service, answering from the request and the store.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One service of the backend stand-in (see Backend): computes the rows of ANS_COMM_DATA from the
 * request's REQ_COMM_DATA and the store.
 */
public interface Service {

	JSONArray answer(JSONObject request) throws Exception;

	/** Answers with a non-zero MSG_CODE and MSG_TEXT. */
	class Refusal extends Exception {
		final String code;

		public Refusal(String code, String text) {
			super(text);
			this.code = code;
		}
	}
}
