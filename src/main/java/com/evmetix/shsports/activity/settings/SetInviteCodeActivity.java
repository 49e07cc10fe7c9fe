/*
 * Shows the user's invite code, the invite count and a QR code of the share link, and lets the
 * user share that link. onCreate binds the views and then calls loadInviteInfo, whose success
 * callback passes each returned JSON object to applyInviteInfo. That method stores promotekey and
 * promote_num on the shared user info, updates the texts, reveals the count row and renders the QR
 * bitmap through generateQrCode. The share button reads promotekey from the same user info at tap
 * time, so before the request returns it uses whatever value was already cached.
 */
package com.evmetix.shsports.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiError;
import api.ApiUrls;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.ShareHelper;
import com.evmetix.shsports.util.SportsRequests;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码
 */
public class SetInviteCodeActivity extends BaseActivity implements OnClickListener {

    private TextView inviteCodeText;
    private ImageView shareButton;
    private ImageView qrCodeImage;
    private TextView inviteCountText;
    /**
     * Starts invisible in initViews and is made visible by applyInviteInfo once data arrives.
     */
    private LinearLayout inviteCountLayout;
    protected String tag = getClass().getSimpleName();
    /**
     * QR bitmap size in pixels. It is also the matrix size requested from QRCodeWriter, so each
     * matrix cell maps to exactly one pixel.
     */
    private int qrWidth=500;
    private int qrHeight=500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_invite_code);
        initViews();
        setListeners();
        loadInviteInfo();
    }

    private void initViews() {
        setTitleText("我的推广");
        inviteCodeText = (TextView)findViewById(R.id.inviteCode_text);
        inviteCountText = (TextView)findViewById(R.id.inviteCode_countText);
        shareButton = (ImageView)findViewById(R.id.inviteCode_shareBtn);
        qrCodeImage = (ImageView)findViewById(R.id.inviteCode_qrCode);
        inviteCountLayout = (LinearLayout) findViewById(R.id.inviteCode_countLayout);
        inviteCountLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void setListeners() {
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.inviteCode_shareBtn:
        	// The link and text are built from the cached promotekey when the button is tapped.
        	String url = ApiUrls.shareUrl + "?userkey=" +QSportsApplication.getUserInfo().getPromotekey();
        	String title = "动擎";
        	String text = QSportsApplication.getUserInfo().getName() + "邀请你加入【动擎】app,邀请码:" + QSportsApplication.getUserInfo().getPromotekey();
        	ShareHelper.showShareDialogWithImageVariant(this, title, text, url, ApiUrls.shareIcon).setCallback(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					DialogUtil.showToast(getApplicationContext(), "分享失败");
				}
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
					DialogUtil.showToast(getApplicationContext(), "分享成功");
					// Only a completed share triggers the operateObject report; errors and cancels
					// just show a toast.
					SportsRequests.operateObject(SetInviteCodeActivity.this, "", "1", "6", null);
				}
				@Override
				public void onCancel(Platform platform, int action) {
					DialogUtil.showToast(getApplicationContext(), "分享已取消");
				}
			});
        	break;
        default:
            break;
        }
    }
    
    /**
     * Posts the customer id to the invite action; the screen is updated only from onSuccess.
     */
    private void loadInviteInfo() {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.inviteAction);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.inviteAction, new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				JSONArray jsonArray = JsonParser.parseArray(response);
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonObject;
					// Each element is applied in turn, so when several objects come back, the last
					// one's values are what remain on screen and in user info.
					for (int i = 0; i < jsonArray.length(); i++) {
						// If getJSONObject throws, this empty object is applied and its optString
						// calls yield "". The count then shows 0, and the QR content becomes the
						// share URL with an empty userkey.
						jsonObject = new JSONObject();
						try {
							jsonObject = jsonArray.getJSONObject(i);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						applyInviteInfo(jsonObject);
					}
				}
				LogUtil.log(tag, tag + "请求成功");
				DialogUtil.dismissLoading();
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
    
    protected void applyInviteInfo(JSONObject jsonObject) {
		QSportsApplication.getUserInfo().setPromotekey(jsonObject.optString("promotekey"));
		QSportsApplication.getUserInfo().setPromote_num(jsonObject.optString("promote_num"));
		inviteCodeText.setText("邀请码: " + QSportsApplication.getUserInfo().getPromotekey());
		String promoteNum = QSportsApplication.getUserInfo().getPromote_num();
		// Null, "0" and "" all display 0, while any other string, e.g. "12", is shown as is. The
		// row becomes visible in both branches.
		if (promoteNum == null || "0".equals(promoteNum) || "".equals(promoteNum)) {
			inviteCountLayout.setVisibility(View.VISIBLE);
			inviteCountText.setText("0");
		} else {
			inviteCountLayout.setVisibility(View.VISIBLE);
			inviteCountText.setText(promoteNum);
		}
		// The QR encodes the same link the share button sends: shareUrl + "?userkey=" + key.
		generateQrCode(ApiUrls.shareUrl + "?userkey=" +QSportsApplication.getUserInfo().getPromotekey());
	}
    
    
    /**
     * 生成二维码
     */
	public void generateQrCode(String regContent) {
		try {
			// Null or empty content returns early and leaves the previous image in place.
			if(regContent == null || "".equals(regContent) || regContent.length()<1){
	            return;
	        }
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 charset hint lets non-ASCII characters in the content encode correctly.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置编码格式

			// 生成矩阵
			BitMatrix bitMatrix = new QRCodeWriter().encode(regContent, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);

			// 使用BitMatrix生成一个bitmap
			int[] pixels = new int[qrWidth * qrHeight];
			// Fills row-major at index y * qrWidth + x, so at 500 px width the pixel x=3, y=2
			// lands at 1003. Set cells become opaque black and clear cells opaque white.
			for (int y = 0; y < qrHeight; y++) {


				for (int x = 0; x < qrWidth; x++) {
					// 如果BitMatrix 中为true则为黑色，否则为白色
					if(bitMatrix.get(x, y)){
						pixels[y * qrWidth + x] = 0xff000000;
					} else{
						pixels[y * qrWidth + x] = 0xffffffff;
					}

				}
			}

			// ARGB_8888 matches the 32-bit opaque colour ints written above. A stride of qrWidth
			// makes setPixels read each row from consecutive array entries.
			Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight,
					Bitmap.Config.ARGB_8888);
			// setPixels(int[] pixels, int offset, int stride, int x, int y, int
			// width, int height)
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			qrCodeImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
