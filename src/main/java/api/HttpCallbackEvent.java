package api;

/**
 * HttpClientCallback 的回调参数。
 */
public class HttpCallbackEvent {

	private final Object returnResult;

	HttpCallbackEvent(Object returnResult) {
		this.returnResult = returnResult;
	}

	/**
	 * 成功时为应答第一行解析出的 QueryMemberRelation (也是 Resp)；服务端错误时为 ApiError 或其文字；网络错误时为错误文字。
	 */
	public Object getReturnResult() {
		return returnResult;
	}
}
