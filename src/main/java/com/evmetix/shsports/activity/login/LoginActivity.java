/*
 * Logs a user in through a third-party account. A button picks the ShareSDK platform, the platform
 * reports the account back through this listener, and the account id is sent to the app server.
 * The server's first returned row becomes the current User, which is kept in the application, in
 * UserStore and, by name, in shared preferences before the screen closes. A user with no gender
 * set is sent to the gender screen first.
 */
package com.evmetix.shsports.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.SetGenderActivity;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import java.util.HashMap;

import api.JsonParser;
import storage.UserStore;

/**
 * 登录：用微信、QQ 或微博的账号 (第三方登录，accounttype 1、2、3) 登录。登录的用户存入应用和 UserStore，
 * 页面关闭回到打开它的页面；还没有设置性别的用户接着设置性别 (SetGenderActivity)。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleText("登录");
		findViewById(R.id.login_wechat).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the WeChat and QQ buttons maps to "SinaWeibo"; these names must
		// match the ones onComplete compares when it picks the account type.
		String name = v.getId() == R.id.login_wechat ? "Wechat" : v.getId() == R.id.login_qq ? "QQ" : "SinaWeibo";
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(this);
		// The outcome arrives through this activity's onComplete, onError or onCancel, not as a
		// return value.
		platform.showUser(null);
	}

	/**
	 * 第三方账号授权成功：用该账号登录
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// The platform chosen in onClick decides the account type: "Wechat" gives "1", "QQ" gives
		// "2" and every other name gives "3".
		String accountType = "Wechat".equals(platform.getName()) ? "1" : "QQ".equals(platform.getName()) ? "2" : "3";
		SportsRequests.loginWithThirdAccount(this, accountType, (String) result.get("id"), new RequestListener() {
			@Override
			public void onSuccess(String body) {
				User user = new Gson().fromJson(JsonParser.parseArray(body).optJSONObject(0).toString(), User.class);
				QSportsApplication.setUser(user);
				QSportsApplication.isLogin = true;
				new UserStore(LoginActivity.this).save(user);
				getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).edit()
						.putString("username", user.getName()).commit();
				// An empty gender or "0" counts as unset. The gender screen starts before finish,
				// so it opens on top of the page that launched login.
				if (TextUtils.isEmpty(user.getGender()) || "0".equals(user.getGender())) {
					startActivity(new Intent(LoginActivity.this, SetGenderActivity.class));
				}
				finish();
			}

			@Override
			public void onFailure(String errorMessage) {
				DialogUtil.showToast(LoginActivity.this, errorMessage);
			}

			@Override
			public void onError(String errorMessage) {
				DialogUtil.showToast(LoginActivity.this, errorMessage);
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		DialogUtil.showToast(this, "授权失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		DialogUtil.showToast(this, "取消授权");
	}
}
