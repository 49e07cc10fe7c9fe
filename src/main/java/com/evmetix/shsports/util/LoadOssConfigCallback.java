/*
 * Reads a JSON array of parameter entries and copies recognised values into static URL fields of
 * api.ApiUrls, matching each entry's param_name_en against fixed names. Failures and errors are
 * only logged.
 */
package com.evmetix.shsports.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数查询接口
 */
class LoadOssConfigCallback implements api.RequestCallback {

	@Override
	public void onSuccess(String s) {
		if (s != null) {
			JSONObject jsonobject = null;
			JSONArray jsonarray = api.JsonParser.parseArray(s);
			if (jsonarray == null || jsonarray.length() <= 0) {
				return;
			}

			for (int i = 0; i < jsonarray.length(); i++) {
				try {
					jsonobject = (JSONObject) jsonarray.get(i);
					// optString gives an empty string for a missing key, so an entry without cval
					// counts as empty.
					String value = jsonobject.optString("cval");
					String name = jsonobject.optString("param_name_en");
					// An empty value ends the whole method: with three entries where the second
					// lacks cval, only the first is applied.
					if (TextUtils.isEmpty(value)) {
						return;
					}

					// Each match sets one field and skips to the next entry; unknown names are
					// ignored, and a repeated name keeps the last value.
					if ("oss_download_url".equals(name)) {
						api.ApiUrls.ossDownloadUrl = value;
						continue;
					}
					if ("oss_upload_url".equals(name)) {
						api.ApiUrls.ossUploadUrl = value;
						continue;
					}
					if ("pointrule_url".equals(name)) {
						api.ApiUrls.pointRuleUrl = value;
						continue;
					}
					if ("apkdownload_index".equals(name)) {
						api.ApiUrls.apkDownloadIndex = value;
						continue;
					}
					if ("helpindex".equals(name)) {
						api.ApiUrls.helpIndex = value;
						continue;
					}
					if ("weixin_stadiuminfo".equals(name)) {
						api.ApiUrls.weixinStadiumInfo = value;
						continue;
					}
					if ("physique_detail".equals(name)) {
						api.ApiUrls.physiqueDetail = value;
						continue;
					}
					if ("weixin_activityinfo".equals(name)) {
						api.ApiUrls.weixinActivityInfo = value;
						continue;
					}
					if ("statement_stadium".equals(name)) {
						api.ApiUrls.statementStadium = value;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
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
