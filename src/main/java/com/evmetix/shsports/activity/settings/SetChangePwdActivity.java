/*
 * Lets a logged-in user change their password and then forces a fresh login. A submit tap must
 * pass a network check and the chained field checks in checkPasswords before changePassword posts
 * the encrypted old and new passwords. On success the activity clears the login flag, the saved
 * username and password, and the application cache, broadcasts a quitLogin intent, sets result
 * code 20 and finishes. Failures only log and dismiss the loading dialog, leaving the typed fields
 * in place for another try.
 */
package com.evmetix.shsports.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetChangePwdActivity extends BaseActivity implements OnClickListener {

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button submitButton;
    /**
     * Filled from the first element of a successful response, if there is one; only read by the
     * log line that follows.
     */
    protected String custId;
    protected String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_change_password);
        initViews();
        setListeners();
    }

    private void initViews() {
        oldPwdInput = (EditText)findViewById(R.id.changePwd_oldPwd);
        newPwdInput = (EditText)findViewById(R.id.changePwd_newPwd);
        confirmPwdInput = (EditText)findViewById(R.id.changePwd_confirmPwd);
        submitButton = (Button)findViewById(R.id.changePwd_submitBtn);
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.changePwd_submitBtn:
            // Submission goes on only when isNetworkAvailable() returns true and every check in
            // checkPasswords passes.
            if (CommonUtils.isNetworkAvailable(this)) {
            	//保存密码的改变、发送广播通知退出当前登录
                if (checkPasswords()) {
                    changePassword();
                }
            }
            
            break;

        default:
            break;
        }
    }

    private void changePassword() {
		// The loading dialog opened here is dismissed in each of the three callbacks below.
		DialogUtil.showLoading(this, "正在修改...", true);
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.changePwdAction);
		// Reads the customer id from the cached user info held by the application, so a logged-in
		// user is expected here.
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("pwd_type", "1");
		// Both passwords pass through CommonUtils.encrypt before they enter the parameter map.
		params.put("old_pwd", CommonUtils.encrypt(oldPwdInput.getText().toString()));
		params.put("new_pwd", CommonUtils.encrypt(newPwdInput.getText().toString()));
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.changePwdAction, new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				JSONArray jsonArray = JsonParser.parseArray(response);
				// A null or empty parsed array skips reading cust_id but still falls through to
				// the success handling below.
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonObject;
					try {
						jsonObject = jsonArray.getJSONObject(0);
						custId = jsonObject.optString("cust_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				DialogUtil.showToast(SetChangePwdActivity.this, "密码修改成功，请使用新密码重新登录！");
				LogUtil.log(tag, tag + "请求成功" + "custid" + custId+QSportsApplication.getUserInfo().getCust_id());
				DialogUtil.dismissLoading();
				
				// Logout sequence: the login flag and the stored username and password in the
				// qsport_shareference preferences are blanked, then quitLogin is broadcast to any
				// registered receivers and the cache is cleared.
				QSportsApplication.isLogin = false;
				getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).edit().putString("username", "").commit();
				getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).edit().putString("password", "").commit();
				sendBroadcast(new Intent("quitLogin"));
				QSportsApplication.getInstance().getCache().clear();
				// Result code 20 lets the launching activity tell this outcome apart in its
				// onActivityResult.
				setResult(20);
				finish();
			}

			@Override
			public void onFailure(ApiError e) {
				LogUtil.log(tag, tag + e.message);
				DialogUtil.dismissLoading();
			}

			@Override
			public void onError(String e) {
				LogUtil.log(tag, tag + e);
				DialogUtil.dismissLoading();
			}
		});
    }

    private boolean checkPasswords() {
        // Checks run left to right and stop at the first false, so later ones never run. For
        // example, an empty confirm field with a 4-character new password fails on the empty field
        // and never reaches the length check.
        return checkNotEmpty(oldPwdInput, "请输入当前密码")
                && checkNotEmpty(newPwdInput, "请输入新密码")
                && checkNotEmpty(confirmPwdInput, "请输入确认密码")
                && checkNewPwdLength()
                && checkPwdMatch();
    }

    private boolean checkNewPwdLength() {
        // Only the new password's length is checked, counted in chars: "12345" (5) is rejected,
        // while "123456" (6) passes.
        if (newPwdInput.getText().toString().length() < 6) {
            Toast.makeText(this, "新密码不少于六位数", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    private boolean checkPwdMatch() {
        // Exact, case-sensitive comparison with no trimming, so "abc123 " and "abc123" do not
        // match.
        if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
