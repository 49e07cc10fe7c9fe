/*
 * Only logs the outcome of a request and passes nothing on: success writes a fixed line, while
 * failure and error also log the reason.
 */
package com.evmetix.shsports.util;

/**
 * 更新客户地区编号
 */
class RegisterPushCallback implements api.RequestCallback {

	@Override
	public void onSuccess(String s) {
		LogUtil.log("UpdateCustRegionCode", "success");
	}
	
	@Override
	public void onFailure(api.ApiError apierror) {
		LogUtil.log("Failed", "请求失败"+apierror.toString());
	}
	
	@Override
	public void onError(String s) {
		LogUtil.log("ERROR", "请求错误"+s);
	}
	
}
