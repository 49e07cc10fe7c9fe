/*
 * Receives one outcome per AsyncHttpHelper.execute call, posted through mainHandler.
 */
package app.network;

public interface HttpCallback {

	/**
	 * 执行失败时回调
	 */
	public void onError(String msg);
	/**
	 * 执行服务端返回的错误
	 */
	public void onServerError(CommonEntity error);
	/**
	 * 执行成功时回调
	 */
	public void onSuccess(String result);
}
