package app.network;

public interface ReportCallback {

	/**
	 * 执行成功时回调
	 */
	public void onSuccess(String result);
	/**
	 * 服务端返回的错误 (MSG_TEXT)
	 */
	public void onServerError(String msgText);
	/**
	 * 执行失败时回调
	 */
	public void onError(String msg);
}
