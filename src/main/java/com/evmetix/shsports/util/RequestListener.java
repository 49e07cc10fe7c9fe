package com.evmetix.shsports.util;

/**
 * 执行结果回调接口
 * 
 */
public interface RequestListener {
	/**
	 * 执行成功
	 * 
	 * @param result
	 *            结果数据
	 */
	public void onSuccess(String result);

	/**
	 * 执行失败
	 * 
	 * @param errorMessage
	 *            错误信息
	 */
	public void onFailure(String errorMessage);

	/**
	 * 请求错误
	 * 
	 * @param errorMessage
	 *            错误信息
	 */
	public void onError(String errorMessage);
}
