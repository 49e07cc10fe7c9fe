/*
 * Wraps request data in the envelope the service expects, e.g.
 * {"REQUESTS":[{"REQ_COMM_DATA":{...},"REQ_MSG_HDR":{"SERVICE_ID":"7901003"}}]}.
 */
package app.network;

import org.json.JSONObject;

public class RequestBuilder {

	public static String buildRequestBody(JSONObject json, String serviceId) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"REQUESTS\":[");
		sb.append("{");
		sb.append("\"REQ_COMM_DATA\":");
		sb.append(json.toString());
		sb.append(",");
		sb.append("\"REQ_MSG_HDR\":");
		sb.append("{");
		// serviceId is inserted without escaping, so it must contain no quote or backslash.
		sb.append("\"SERVICE_ID\":\"").append(serviceId).append("\"");	// 服务ID
		sb.append("}");
		sb.append("}");
		sb.append("]");
		sb.append("}");

		return sb.toString();
	}

}
