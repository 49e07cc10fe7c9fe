/*
 * Refreshes a given User in two phases. doInBackground sends the user-info request off the main
 * thread and returns the first row of a successful reply, or null. onPostExecute runs on the main
 * thread and copies that row into the same User object, so every holder of that object sees the
 * new values. It then makes that User the application's user, saves it and broadcasts the change.
 */
package sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import api.ApiConstants;
import api.JsonParser;
import app.network.CommonEntity;
import app.network.RequestHelper;
import app.network.ResponseParser;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.UserStore;

/**
 * 从服务端重新取登录用户的资料 (GET_USER_INFO)，更新到该用户并保存，再广播 "change_userinfo"。
 * 没有登录用户或请求失败时什么也不改。
 */
public class UserSyncTask extends AsyncTask<Void, Void, JSONObject> {

	private final Context context;
	private final User user;

	public UserSyncTask(Context context, User user) {
		this.context = context;
		this.user = user;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		// Without a user there is no cust_id to ask for; returning null makes onPostExecute return
		// at once.
		if (user == null) {
			return null;
		}
		Map<String, String> map = CommonUtils.getBaseParams(ApiConstants.GET_USER_INFO);
		map.put("cust_id", user.getCust_id());
		try {
			String result = RequestHelper.sendRequest(CommonUtils.buildParams(map), ApiConstants.GET_USER_INFO);
			CommonEntity common = ResponseParser.parseCommonEntity(result);
			// Only message code "0" counts as success; a reply that does not parse or carries any
			// other code gives null, so nothing changes.
			if (common == null || !"0".equals(common.msgCode)) {
				return null;
			}
			JSONArray rows = JsonParser.parseArray(result);
			// Only the first row is used; an empty array makes optJSONObject(0) return null, which
			// also means no update.
			return rows == null ? null : rows.optJSONObject(0);
		} catch (Exception e) {
			LogUtil.log("UserSyncTask", e.toString());
			return null;
		}
	}

	/**
	 * 字段与资料页 (MyEditUserActivity.applyUserInfo) 一样：逗号分隔的串拆成数组。
	 */
	@Override
	protected void onPostExecute(JSONObject object) {
		if (object == null) {
			return;
		}
		// optString returns "" for an absent key, so a field missing from the reply overwrites the
		// old value with an empty string instead of keeping it.
		user.setBirthday(object.optString("birthday"));
		user.setPhotokey(object.optString("photokey"));
		user.setThirdphotokey(object.optString("thirdphotokey"));
		user.setThirdaccount(object.optString("thirdaccount"));
		user.setAccounttype(object.optString("accounttype"));
		user.setRegion_name(object.optString("region_name"));
		user.setAutograph(object.optString("autograph"));
		user.setBackgroundphoto(object.optString("backgroundphoto"));
		// Splitting "" yields a one-element array holding "", not an empty array, so an absent
		// list field still gives length 1.
		user.setCorporation_name(object.optString("corporation_name").split(","));
		user.setGender(object.optString("gender"));
		user.setRegion_code(object.optString("region_code"));
		user.setShop_name(object.optString("shop_name").split(","));
		user.setSports_type(object.optString("sports_type").split(","));
		// optDouble returns NaN when the key is missing or not a number.
		user.setTotalpoints(object.optDouble("totalpoints"));
		user.setFollow_count(object.optString("mylover"));
		user.setFans_count(object.optString("myfollowers"));
		user.setName(object.optString("name"));
		user.setAge(object.optString("age"));
		user.setCust_id(object.optString("cust_id"));
		user.setCust_opendate(object.optString("cust_opendate"));
		user.setMobile(object.optString("mobile"));
		// The application's user is set before saving and broadcasting, so it already holds the
		// new fields when the broadcast goes out.
		QSportsApplication.setUser(user);
		new UserStore(context).save(user);
		context.sendBroadcast(new Intent("change_userinfo"));
	}
}
