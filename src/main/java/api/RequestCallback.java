package api;

/**
 * 请求结果回调，由 HttpClient2 在主线程调用。
 */
public interface RequestCallback {

	/**
	 * 服务端返回成功 (MSG_CODE 为 "0")
	 * 
	 * @param body
	 *            整个应答报文
	 */
	public void onSuccess(String body);

	/**
	 * 服务端返回的错误 (MSG_CODE 不为 "0")
	 */
	public void onFailure(ApiError e);

	/**
	 * 网络等请求错误
	 */
	public void onError(String msg);
}
