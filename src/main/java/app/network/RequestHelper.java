/*
 * Builds the request envelope and posts it to UrlConfig.serverPrefix, returning the raw body, or
 * null for a non-200 status.
 */
package app.network;

import com.evmetix.shsports.util.LogUtil;

import org.json.JSONObject;

public class RequestHelper {

	/**
	 * 发送请求，得到响应结果
	 */
	public static String sendRequest(JSONObject json, String serviceId) {
		String requestData = RequestBuilder.buildRequestBody(json, serviceId);

		String requestResult = HttpUtils.post(UrlConfig.serverPrefix, requestData);
        // This log runs after the post, so it is skipped when the post throws.
        LogUtil.log("requestData","requestData"+requestData);

		return requestResult;
	}

}
