package com.evmetix.shsports.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用工具类：请求参数、格式化、图片加载等。
 */
public class CommonUtils {

	/**
	 * 请求的公共参数。每次调用返回一个新的可修改的 Map，调用方会直接修改或 putAll 后覆盖。
	 * 不含任何业务字段 (cust_id、order_id、digest_code …)，否则会覆盖调用方先放入的值。
	 * 服务号由请求头 REQ_MSG_HDR.SERVICE_ID 传递，serviceId 可以为 null。
	 */
	public static Map<String, String> getBaseParams(String serviceId) {
		return new HashMap<String, String>();
	}

	/**
	 * 把参数 Map 转成请求体：键值原样发送，数字仍是数字，null 值以 JSON null 发送。
	 */
	public static JSONObject buildParams(Map<String, ?> params) {
		return new JSONObject(params);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
