/*
 * Shows another user's profile (the "cust_id" extra) with a follow button. onCreate sets the
 * unfollowed state first. loadUser then fills in the name, signature and photo, and loadRelation
 * sets the real follow state. Each click sends removeLover or addLover according to followed and
 * flips it only on success. followed and the button label change together, and only through
 * showFollowed. The Listener base class toasts server failures and logs network errors for both
 * the relation and follow requests.
 */
package com.evmetix.shsports.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.nostra13.universalimageloader.core.ImageLoader;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户主页 ("cust_id")：该用户的名字、头像和签名 (GET_USER_INFO)；关注 / 取消关注 (addLover、removeLover)，
 * 登录用户与他的关系由 queryRelation 得出。
 */
public class MyUserCenterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The profile owner's id, sent with every request on this screen.
	 */
	String custId;
	/** 登录用户已关注该用户 */
	boolean followed;
	private Button followButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		setTitleText("个人主页");
		custId = getIntent().getStringExtra("cust_id");
		followButton = (Button) findViewById(R.id.btn_follow);
		followButton.setOnClickListener(this);
		// Starts unfollowed so the label is set before the relation reply arrives; for guests it
		// stays that way.
		showFollowed(false);
		loadUser();
		loadRelation();
	}

	private void loadUser() {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.GET_USER_INFO);
		params.put("cust_id", custId);
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.GET_USER_INFO, new RequestCallback() {

			@Override
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				// Only the first row is read, and a missing row leaves the layout's defaults in
				// place.
				JSONObject user = rows == null ? null : rows.optJSONObject(0);
				if (user == null) {
					return;
				}
				((TextView) findViewById(R.id.user_name)).setText(user.optString("name"));
				((TextView) findViewById(R.id.user_autograph)).setText(user.optString("autograph"));
				ImageView photo = (ImageView) findViewById(R.id.user_photo);
				// photokey takes precedence over thirdphotokey. The latter is given straight to
				// ImageLoader as an image URI, and when both are empty the layout image stays.
				if (!TextUtils.isEmpty(user.optString("photokey"))) {
					CommonUtils.loadImage(user.optString("photokey"), photo, 1);
				} else if (!TextUtils.isEmpty(user.optString("thirdphotokey"))) {
					ImageLoader.getInstance().displayImage(user.optString("thirdphotokey"), photo);
				}
			}

			@Override
			public void onFailure(ApiError error) {
				DialogUtil.showToast(MyUserCenterActivity.this, error.message);
			}

			@Override
			public void onError(String message) {
				LogUtil.log("MyUserCenterActivity", message);
			}
		});
	}

	/** 登录用户看自己时没有关注按钮；relation 1 或 3 表示已关注 */
	private void loadRelation() {
		// Guests skip the query and keep the unfollowed label; a guest's tap is stopped by the
		// login check in onClick.
		if (!QSportsApplication.isLogin || QSportsApplication.getUserInfo() == null) {
			return;
		}
		// Viewing your own profile hides the button, so onClick can't be reached for yourself.
		if (QSportsApplication.getUserInfo().getCust_id().equals(custId)) {
			followButton.setVisibility(View.GONE);
			return;
		}
		SportsRequests.queryRelation(this, custId, new Listener() {

			@Override
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				// No rows give "", which counts as not followed. For example, a relation of "3"
				// gives followed, and "2" gives not followed.
				String relation = rows == null || rows.length() == 0 ? "" : rows.optJSONObject(0).optString("relation");
				showFollowed("1".equals(relation) || "3".equals(relation));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent unless CommonUtils.checkLogin passes.
		if (!CommonUtils.checkLogin(this)) {
			return;
		}
		Listener listener = new Listener() {

			@Override
			public void onSuccess(String body) {
				// The state flips only after the server confirms, and the toast reads the new
				// value. A successful follow sets followed to true and shows "关注成功".
				showFollowed(!followed);
				DialogUtil.showToast(MyUserCenterActivity.this, followed ? "关注成功" : "已取消关注");
			}
		};
		// The request is chosen by followed as it stands at click time.
		if (followed) {
			SportsRequests.removeLover(this, custId, listener);
		} else {
			SportsRequests.addLover(this, custId, listener);
		}
	}

	private void showFollowed(boolean follow) {
		followed = follow;
		followButton.setText(follow ? "取消关注" : "关注");
	}

	/** 失败时提示服务端的消息 */
	private abstract class Listener implements RequestListener {

		@Override
		public void onFailure(String message) {
			DialogUtil.showToast(MyUserCenterActivity.this, message);
		}

		@Override
		public void onError(String message) {
			LogUtil.log("MyUserCenterActivity", message);
		}
	}
}
