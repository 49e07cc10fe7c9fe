package api;

import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.google.gson.Gson;

import org.json.JSONArray;

/**
 * 带类型结果的回调：应答的第一行解析为 QueryMemberRelation (其父类 Resp 含 error_code、message)，
 * 经 HttpCallbackEvent.getReturnResult() 交给 onSuccess；服务端错误交给 onFailure，网络错误交给 onException。
 * 可作 HttpClient2.post 的 RequestCallback，也可作 SportsRequests 的 RequestListener。
 */
public class HttpClientCallback implements RequestCallback, RequestListener {

	public void onSuccess(HttpCallbackEvent event) {
		LogUtil.log("HttpClientCallback", "success " + event.getReturnResult());
	}

	public void onFailure(HttpCallbackEvent event) {
		LogUtil.log("HttpClientCallback", "failure " + event.getReturnResult());
	}

	public void onException(HttpCallbackEvent event) {
		LogUtil.log("HttpClientCallback", "exception " + event.getReturnResult());
	}

	@Override
	public void onSuccess(String body) {
		JSONArray rows = JsonParser.parseArray(body);
		QueryMemberRelation result = new QueryMemberRelation();
		if (rows != null && rows.length() > 0) {
			result = new Gson().fromJson(rows.optJSONObject(0).toString(), QueryMemberRelation.class);
		}
		onSuccess(new HttpCallbackEvent(result));
	}

	@Override
	public void onFailure(ApiError e) {
		onFailure(new HttpCallbackEvent(e));
	}

	@Override
	public void onFailure(String errorMessage) {
		onFailure(new HttpCallbackEvent(errorMessage));
	}

	@Override
	public void onError(String msg) {
		onException(new HttpCallbackEvent(msg));
	}
}
