/*
 * Shows a club settings screen for the club passed in the launching Intent as a serialized "club"
 * extra. onCreate reads the stored push preference and the club, finds the views, builds a
 * reusable confirm/cancel popup, and then sends every click through onClick. Tapping the push row
 * flips a flag that is saved in private SharedPreferences. The quit row opens the popup, whose
 * confirm button posts a member-change request and, on success, finishes with result code 40. The
 * invite row opens a share dialog and reports a completed share to the server with the club id.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class SportsClubsetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag; getClass() gives the runtime class, so a subclass would log under its
     * own name.
     */
    protected String logTag = getClass().getSimpleName();
    private SharedPreferences prefs;
    /**
     * Mirrors the stored "ifPushClubMSG" flag; onClick keeps the two in step, and updatePushIcon
     * draws from this field.
     */
    private boolean pushEnabled;

    private TextView pushToggle;
    private RelativeLayout quitRow;
    private RelativeLayout shareRow;
    private RelativeLayout hiddenRow;
    PopupWindow quitPopup;
    private TextView quitPopupText;
    private Button confirmQuitButton;
    private Button cancelQuitButton;
    /**
     * Read from the Intent in loadState; quitClub and the share handlers dereference it, so the
     * launcher must supply the "club" extra.
     */
    Resp8101009 club;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_set);
        // loadState has to run before initViews, because updatePushIcon inside initViews reads
        // pushEnabled.
        loadState();
        initViews();
        // Listeners are bound last, because they need the views and popup buttons that initViews
        // looks up.
        bindClickListeners();
    }

    private void loadState() {
        prefs = getSharedPreferences("qsport_shareference", MODE_PRIVATE);
        // Defaults to true when the key has never been written, so push starts out enabled.
        pushEnabled = prefs.getBoolean("ifPushClubMSG", true);
        hiddenRow = (RelativeLayout) findViewById(R.id.rlt_club_sports_home);
        // The home row is hidden every time this screen opens.
        hiddenRow.setVisibility(View.GONE);
        intent = getIntent();
        club = (Resp8101009) intent.getSerializableExtra("club");
    }

    private void initViews() {
        setTitleText("战队设置");
        pushToggle = (TextView) findViewById(R.id.rlt_club_msg_state);
        updatePushIcon();
        quitRow = (RelativeLayout) findViewById(R.id.rlt_club_out);

        //初始化popupWindow
        View contentView = getLayoutInflater().inflate(
                R.layout.common_popupw_confirm_cancel, null);
        // The final true makes the popup focusable, so it takes input while shown; the same
        // instance is reused for each quit attempt.
        quitPopup = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        quitPopup.setAnimationStyle(R.style.anim_pop_bottombar);
        quitPopupText = (TextView) contentView.findViewById(R.id.tv_popup_hint);
        confirmQuitButton = (Button) contentView.findViewById(R.id.btn_popup_confirm);
        cancelQuitButton = (Button) contentView.findViewById(R.id.btn_popup_cancel);
        shareRow = (RelativeLayout) findViewById(R.id.rlt_invite_member);
    }

    /**
     * Picks the toggle background from pushEnabled; it is called at startup and after each toggle.
     */
    private void updatePushIcon() {
        if (pushEnabled) {
            pushToggle.setBackgroundResource(R.drawable.ic_open);
        } else {
            pushToggle.setBackgroundResource(R.drawable.ic_off);
        }
    }

    private void bindClickListeners() {
        pushToggle.setOnClickListener(this);
        quitRow.setOnClickListener(this);
        cancelQuitButton.setOnClickListener(this);
        confirmQuitButton.setOnClickListener(this);
        shareRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All five registered views share this listener, including the two popup buttons bound in
        // bindClickListeners.
        switch (view.getId()) {
            case R.id.rlt_club_msg_state:
                pushEnabled = !pushEnabled;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("ifPushClubMSG", pushEnabled);
                // commit writes synchronously, so the new value is stored before the icon changes.
                editor.commit();
                updatePushIcon();
                break;
            case R.id.rlt_club_out:
                showQuitPopup(4);
                break;
            case R.id.btn_popup_confirm:
                quitClub();
                break;
            case R.id.btn_popup_cancel:
                quitPopup.dismiss();
                break;
            case R.id.rlt_invite_member:
                String custName = QSportsApplication.getUserInfo().getName();
                // The share text combines the user's name and the club name, and the link carries
                // the user's promote key as the userkey query parameter.
                OnekeyShare onekeyShare = ShareHelper.showShareDialogWithImageVariant(this, "动擎", custName + "在动擎上加入了战队【"
                                + club.getCorp_name() + "】,一起来加入吧！",
                        ApiUrls.shareUrl + "?userkey=" +
                                QSportsApplication.getUserInfo().getPromotekey(), ApiUrls.shareImage);
                onekeyShare.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        DialogUtil.showToast(getApplicationContext(), "分享失败");
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        DialogUtil.showToast(getApplicationContext(), "分享成功");
                        // Only a completed share is reported to the server, with the club id and
                        // the fixed arguments "1" and "8".
                        SportsRequests.operateObject(SportsClubsetActivity.this, club.getId(), "1", "8", null);
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        DialogUtil.showToast(getApplicationContext(), "分享已取消");

                    }
                });
                onekeyShare.show(this);
                break;
            default:
                break;
        }
    }

    private void quitClub() {
        // Starts from the base params for the member-change API, then adds the user id, the club
        // id and member_type "4".
        Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.CLUB_MEMBER_CHANGE);
        params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        params.put("corp_id", club.getId());
        params.put("member_type", "4");
        HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.CLUB_MEMBER_CHANGE, new RequestCallback() {
            @Override
            public void onSuccess(String s) {
                // The parsed array is checked, but no field from it is used, so any success
                // response leads to finishing.
                JSONArray jsonArray = JsonParser.parseArray(s);
                if (jsonArray != null && jsonArray.length() > 0) {
                    //请求成功，需要对json数据进行解析，在这里对数据进行有效验证
                }
                LogUtil.log(logTag, logTag + "请求成功");
                //关掉提示框，退出俱乐部所属的战队活动页面显示
                DialogUtil.dismissLoading();
                quitPopup.dismiss();
                //返回退出成功的结果码
                SportsClubsetActivity.this.setResult(40);
                SportsClubsetActivity.this.finish();
            }

            @Override
            public void onFailure(ApiError apiError) {
                LogUtil.log(logTag, logTag + apiError.message);
                DialogUtil.dismissLoading();
                quitPopup.dismiss();
                DialogUtil.showToast(SportsClubsetActivity.this, "操作失败，请重试");
            }

            @Override
            public void onError(String s) {
                LogUtil.log(logTag, logTag + s);
                DialogUtil.dismissLoading();
                quitPopup.dismiss();
                DialogUtil.showToast(SportsClubsetActivity.this, "操作失败，请重试");
            }
        });
    }

    /**
     * Only type 4 is handled; any other value shows nothing.
     */
    private void showQuitPopup(int type) {
        switch (type) {
            case 4:
                quitPopupText.setText("确认退出战队？");
                // Dims the whole window behind the popup; the dismiss listener below restores
                // alpha 1, whether the popup closes by confirm, cancel or an outside tap.
                setWindowAlpha(0.5f);
                quitPopup.setTouchable(true);
                // Setting a background drawable lets touches outside the popup dismiss it.
                quitPopup.setBackgroundDrawable(new BitmapDrawable());
                quitPopup.setOutsideTouchable(true);
                quitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                quitPopup.update();
                quitPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Window alpha runs from 0 (transparent) to 1 (opaque), so 0.5 shows the screen at half
     * opacity.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
