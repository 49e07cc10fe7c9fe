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
			// Results only overwrite static URLs in api.ApiUrls. A null or empty list leaves them
			// all as they were.
			if (jsonarray == null || jsonarray.length() <= 0) {
				return;
			}

			for (int i = 0; i < jsonarray.length(); i++) {
				try {
					jsonobject = (JSONObject) jsonarray.get(i);
					// optString gives an empty string for a missing key, which the check below
					// treats as empty.
					String s1 = jsonobject.optString("cval");
					String s2 = jsonobject.optString("param_name_en");
					// An empty value ends the whole scan, so parameters listed after it are not
					// applied.
					if (TextUtils.isEmpty(s1)) {
						return;
					}

					// Unknown parameter names are ignored; a name listed twice keeps its last
					// value.
					if ("oss_download_url".equals(s2)) {
						api.ApiUrls.ossDownloadUrl = s1;
						continue;
					}
					if ("oss_upload_url".equals(s2)) {
						api.ApiUrls.ossUploadUrl = s1;
						continue;
					}
					if ("pointrule_url".equals(s2)) {
						api.ApiUrls.pointRuleUrl = s1;
						continue;
					}
					if ("apkdownload_index".equals(s2)) {
						api.ApiUrls.apkDownloadIndex = s1;
						continue;
					}
					if ("helpindex".equals(s2)) {
						api.ApiUrls.helpIndex = s1;
						continue;
					}
					if ("weixin_stadiuminfo".equals(s2)) {
						api.ApiUrls.weixinStadiumInfo = s1;
						continue;
					}
					if ("physique_detail".equals(s2)) {
						api.ApiUrls.physiqueDetail = s1;
						continue;
					}
					if ("weixin_activityinfo".equals(s2)) {
						api.ApiUrls.weixinActivityInfo = s1;
						continue;
					}
					if ("statement_stadium".equals(s2)) {
						api.ApiUrls.statementStadium = s1;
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
