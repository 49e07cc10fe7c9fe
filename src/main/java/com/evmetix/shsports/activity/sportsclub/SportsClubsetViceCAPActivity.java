/*
 * Member settings screen for one club, which reads the club object from the launching intent's
 * "club" extra and the club-message push flag from shared preferences. onClick handles every
 * tappable view by id, including the confirm and cancel buttons inside the reusable popup. The
 * push row flips the flag, saves it and redraws the icon. The quit row opens a dimmed confirmation
 * popup, and confirming posts a CLUB_MEMBER_CHANGE request. The share row opens a OnekeyShare
 * dialog whose completion callback reports the share to the server.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8101009;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.ShareHelper;
import com.evmetix.shsports.util.SportsRequests;

import api.ApiConstants;
import api.ApiError;
import api.ApiUrls;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 设置俱乐部的二级管理员界面
 */
public class SportsClubsetViceCAPActivity extends BaseActivity  implements OnClickListener {

	private RelativeLayout manageLayout, quitLayout, placeholderLayout, shareLayout;
	private TextView pushToggle, popupText;
	private View confirmButton, cancelButton;
	
	/**
	 * Used as the log tag and as the prefix of every log line written by the quit request
	 * callbacks.
	 */
	protected String tag = getClass().getSimpleName();
	private SharedPreferences prefs;
	/**
	 * Mirrors the "ifPushClubMSG" preference, which is true when it has never been saved;
	 * refreshPushIcon reads it to choose the icon.
	 */
	private boolean pushEnabled;
	/**
	 * Built once in initViews and reused for every quit confirmation; each quit callback dismisses
	 * it.
	 */
	PopupWindow popup;
	private Intent intent;
	
	/**
	 * Callers must put a Resp8101009 under "club": the share and quit paths call its getters.
	 */
	Resp8101009 club;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sports_clubset_vc);

		// The order matters: initViews calls refreshPushIcon, which reads pushEnabled, and
		// bindClickListeners needs the views that initViews finds.
		loadClubData();
		initViews();
		bindClickListeners();
	}

	private void loadClubData() {
		prefs = getSharedPreferences("qsport_shareference", MODE_PRIVATE);
		pushEnabled = prefs.getBoolean("ifPushClubMSG", true);

		intent = getIntent();
		club = (Resp8101009) intent.getSerializableExtra("club");
	}

	private void initViews() {
		setTitleText("战队设置");

		pushToggle = (TextView) findViewById(R.id.sports_clubvc_push);
		refreshPushIcon();

		manageLayout = (RelativeLayout) findViewById(R.id.sportsclub_mangeact);
		manageLayout.setVisibility(View.GONE);

		quitLayout = (RelativeLayout) findViewById(R.id.sports_clubvc_quit);

		// 预初始化快速操作浮层菜单
		View popupView = getLayoutInflater().inflate(
				R.layout.sportsnearby_forbidspeak, null);
		// The last argument makes the popup focusable, so it takes touch and key input while it is
		// shown.
		popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(R.style.QuickActionAnimation);

		placeholderLayout = (RelativeLayout) findViewById(R.id.sports_clubvc_placeholder);
		placeholderLayout.setVisibility(View.GONE);
		// These views belong to the popup layout, not the activity layout; bindClickListeners
		// routes their taps to this activity's onClick.
		popupText = (TextView) popupView.findViewById(R.id.nn_des);
		confirmButton = (Button) popupView.findViewById(R.id.nn_confirm);
		cancelButton = (Button) popupView.findViewById(R.id.nn_cancle);
		shareLayout = (RelativeLayout)findViewById(R.id.sports_clubvc_share);
	
	}

	/**
	 * 刷新推送开关icon
	 */
	private void refreshPushIcon() {
		if (pushEnabled) {
			pushToggle.setBackgroundResource(R.drawable.sports_push_signed);
		} else {
			pushToggle.setBackgroundResource(R.drawable.sports_push_default);
		}
	}

	private void bindClickListeners() {
		pushToggle.setOnClickListener(this);
		manageLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		quitLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sportsclub_mangeact:
			// Overwrites the field that held the launching intent; club has already been read from
			// it by then.
			intent = new Intent(this, SportsManageClubActActivity.class);
			intent.putExtra("club", club);
			startActivity(intent);
			break;
		case R.id.sports_clubvc_push:
			// The new value is flipped and committed synchronously before the icon is redrawn, so
			// the stored flag and the icon agree.
			pushEnabled = !pushEnabled;

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("ifPushClubMSG", pushEnabled);
			editor.commit();

			refreshPushIcon();
			break;
		case R.id.sports_clubvc_quit:
			// Only asks for confirmation; the request is sent from the nn_confirm case.
			showQuitPopup(4);
			break;
		case R.id.sports_clubvc_share:
			// The share text joins the user's name and the club name. The link is shareUrl with
			// the user's promote key as userkey.
			OnekeyShare onekeyShare=ShareHelper.showShareDialogWithImageVariant(this,"动擎",QSportsApplication.getUserInfo().getName()+"在动擎上加入了战队【"+club.getCorp_name()+"】,一起来加入吧！",""
					+ ApiUrls.shareUrl + "?userkey="
					+ QSportsApplication.getUserInfo().getPromotekey(), ApiUrls.shareImage);
			onekeyShare.setCallback(new PlatformActionListener(){
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					DialogUtil.showToast(getApplicationContext(), "分享已取消");
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					DialogUtil.showToast(getApplicationContext(), "分享成功");
					// Runs only on a completed share, passing the club id with the literal codes
					// "1" and "8".
					SportsRequests.operateObject(SportsClubsetViceCAPActivity.this, club.getId(), "1", "8",	null);
					
					}
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					DialogUtil.showToast(getApplicationContext(), "分享失败");
				}
				
			});
			onekeyShare.show(this);
			break;
		case R.id.nn_cancle:
			popup.dismiss();
			break;
		case R.id.nn_confirm:
			// The popup stays open until one of the request callbacks closes it.
			quitClub();
			break;
		}
	}

	private void quitClub() {
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.CLUB_MEMBER_CHANGE);
		// Base parameters for CLUB_MEMBER_CHANGE, plus the current user, the club id and
		// member_type "4".
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("corp_id", club.getId());
		params.put("member_type", "4");

		HttpClient2.post(this, CommonUtils.buildParams(params),
				ApiConstants.CLUB_MEMBER_CHANGE, new RequestCallback() {
					@Override
					public void onSuccess(String responseString) {
						JSONArray array = JsonParser.parseArray(responseString);

						if (array != null && array.length() > 0) {
						} else {
						}

						// Any success response closes the popup and finishes with result code 40,
						// so the calling screen can act on code 40.
						LogUtil.log(tag, tag+ "请求成功");
						DialogUtil.dismissLoading();
						popup.dismiss();
						setResult(40);
						finish();
					}

					@Override
					public void onError(String exception) {
						// Both error paths close the popup and show a toast but keep the screen
						// open, so the user can try again.
						LogUtil.log(tag, tag+exception);
						DialogUtil.dismissLoading();
						popup.dismiss();
						DialogUtil.showToast(SportsClubsetViceCAPActivity.this,
								"操作失败，请重试");
					}

					@Override
					public void onFailure(ApiError error) {
						LogUtil.log(tag, tag+error.message);
						DialogUtil.dismissLoading();
						popup.dismiss();
						DialogUtil.showToast(SportsClubsetViceCAPActivity.this,
								"操作失败，请重试");
					}

				});
	}

	private void showQuitPopup(int type) {
		popupText.setText("确认退出战队？");
		// Dims the whole window to half opacity; the dismiss listener restores full opacity.
		setWindowAlpha(0.5f);
		popup.setTouchable(true);
		// A background drawable together with outside touch lets a tap outside the popup close it,
		// which also runs the dismiss listener.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});
		// Applies the flags changed above before the popup is shown.
		popup.update();
		popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0, 0);
	}

	/**
	 * Changes the opacity of the activity's whole window, not of a single view.
	 */
	public void setWindowAlpha(float alpha) {
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}
}
