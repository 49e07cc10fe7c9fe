/*
 * Club settings screen: it reads the club and the member type from the launching Intent, fills the
 * views, and routes each tapped row through onClick to the member list, a quit flow, an image
 * picker, a share sheet or a text or number editor. Every edit ends in updateClubField, which
 * posts one field-numbered change and, on success, re-queries the club through sendClubRequest;
 * that call replaces the club field, redraws the member limit and photo, and broadcasts. The photo
 * path runs pickImages with request code 2, then onActivityResult, then ImageUploader, then
 * updateClubField(5, key). editPopup and popupWindow are shared between the dialogs that create
 * them and the request callbacks that dismiss them.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8101009;
import com.evmetix.shsports.entities.Resp8101110;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.InputConfirmCallback;
import com.evmetix.shsports.util.InputPopupWindow;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.ShareHelper;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.ConfirmDialog;

import api.ApiConstants;
import api.ApiError;
import api.ApiUrls;
import api.HttpClient2;
import api.ImageUploader;
import api.JsonParser;
import api.RequestCallback;
import api.UploadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsClubsetCAPActivity extends BaseActivity implements OnClickListener{
	/**
	 * 成员列表
	 * */
	private RelativeLayout  membersLayout,introLayout,
							noticeLayout,shareLayout,maxMemberLayout,sloganLayout;
	/**
	 * 退出按钮
	 * */
	private Button quitButton;
	/**
	 * 队長才能操作的layout
	 * */
	private LinearLayout  leaderOnlyLayout;
	/**
	 * 添加图片按钮
	 * */
	private Button addPhotoButton;
	private LinearLayout photoContainer;
	/**
	 * Shows the club's member limit; rewritten from the refreshed club after each successful
	 * re-query.
	 */
	TextView   maxMemberText;
	/**
	 * Value of the "membertype" extra; "3" shows the leader-only layout and sends the quit button
	 * to the transfer popup, and it is forwarded unchanged to MyClubMembersActivity.
	 */
	String memberType;
	protected String TAG = getClass().getSimpleName();
	protected List<Resp8101110> memberList = new ArrayList<Resp8101110>();
	/**接收上一个页面传来的俱乐部*/
	protected Resp8101009 club;
	private View  popupView;
	private TextView popupText;
	private Button  confirmButton,popupCancelButton;
	/**
	 * Null until showQuitPopup runs, so the quitClub callbacks check it before dismissing.
	 */
	PopupWindow popupWindow;
	
	/**
	 * Passed into every pickImages call, so the picker receives the last result list, or null
	 * before the first pick.
	 */
	ArrayList<String> selectedPhotos;
	/**
	 * Together with maxPickCount = 1 the picker returns at most one image, which is why
	 * onActivityResult only uses the first uploaded key.
	 */
	int selectMode = 0;//图片选择界面,0 单选 1 多选
	boolean showCamera = true;//图片选择界面,是否显示拍照
	int maxPickCount = 1;//图片选择界面,可选图片最大数目
	 /**
	  * Holds the most recently created text editor; the onConfirm callbacks read this field rather
	  * than a captured local, and the update callbacks dismiss it on every outcome.
	  */
	 InputPopupWindow editPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_info_setting);	
		// Must run before initViews, which dereferences club immediately.
		loadIntentData();
		initViews();
		bindClickListeners();
	}
	
	private void loadIntentData(){
		// The "club" extra is required: initViews calls getters on it without a null check.
		club = (Resp8101009) getIntent().getSerializableExtra("club");
		memberType = getIntent().getStringExtra("membertype");
		
	}	
	
	/**
	 * 初始化控件
	 * */
	private void initViews(){
		
		setTitleText("战队设置");
		quitButton = (Button) findViewById(R.id.btn_sports_quit);		
		membersLayout = (RelativeLayout) findViewById(R.id.rlayout_club_setting_member);
		introLayout = (RelativeLayout) findViewById(R.id.rlayout_club_setting_introduction);
		noticeLayout = (RelativeLayout) findViewById(R.id.rlayout_club_setting_notice);
		shareLayout = (RelativeLayout) findViewById(R.id.rlayout_club_setting_share);
		addPhotoButton = (Button) findViewById(R.id.btn_add_club_album);
		photoContainer = (LinearLayout) findViewById(R.id.fayout_club_album);
		maxMemberLayout = (RelativeLayout) findViewById(R.id.rlayout_club_setting_maxmember);
		leaderOnlyLayout = (LinearLayout) findViewById(R.id.llayout_leader_only_option);
		maxMemberText = (TextView) findViewById(R.id.txv_club_setting_maxmember);
		// Concatenating "" makes this a String, so the CharSequence overload of setText is used;
		// an int passed directly would go to setText(int) as a resource id.
		maxMemberText.setText(club.getMax_member_num()+"");
		// Only exactly "3" reveals the leader options; null or any other value hides them.
		if ("3".equals(memberType)) {
			leaderOnlyLayout.setVisibility(View.VISIBLE);
		}else {
			leaderOnlyLayout.setVisibility(View.GONE);
		}
		sloganLayout = (RelativeLayout) findViewById(R.id.rlayout_club_setting_slogan);
		
		// Needs photoContainer and addPhotoButton, so it comes after the findViewById calls.
		refreshPhotoView();		
	}
	
	private void bindClickListeners(){
		membersLayout.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);		
		maxMemberLayout.setOnClickListener(this);
		sloganLayout.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_club_setting_member:// 查看、管理成员
			Intent intent = new Intent(this, MyClubMembersActivity.class);
			intent.putExtra("membertype", memberType);
			intent.putExtra("clubid", club.getId());
			startActivity(intent);
			// This screen is finished, so backing out of the member list does not return here.
			finish();
			break;
		case R.id.btn_sports_quit:// 退出战队
			// Type "3" cannot quit directly; the popup only offers a way to the member screen.
			if ("3".equals(memberType)) {
				showQuitPopup();
			} else {
				final ConfirmDialog confirmDialog = new ConfirmDialog(this,
						"", "确认退出战队？", "取消", "确定");
				confirmDialog.setRightClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The request is asynchronous; the dialog closes at once, and the
						// callbacks later finish the activity or show a toast.
						quitClub();
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setLeftClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
			}
			break;
		case R.id.btn_add_club_album:// 添加战队相册
			// Request code 2 is the value onActivityResult checks for.
			CommonUtils.pickImages(this, showCamera, maxPickCount,
					selectMode, selectedPhotos, 2);
			break;
		case R.id.rlayout_club_setting_maxmember:// 修改最大人数
			showMaxMemberDialog();
			break;
		case R.id.rlayout_club_setting_share:// 分享到动擎
			// Share text combines the user's name and the club name; the link carries the user's
			// promote key as the userkey query parameter.
			OnekeyShare oks = ShareHelper.showShareDialogWithImageVariant(
					this,"动擎",
					QSportsApplication.getUserInfo().getName()+"在动擎上加入了战队【"+club.getCorp_name()+"】,一起来加入吧！",
					ApiUrls.PROMOTE_URL+"?userkey="+QSportsApplication.getUserInfo().getPromotekey(),
					ApiUrls.SHARE_IMAGE_URL
					);
			oks.setCallback(new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					DialogUtil.showToast(getApplicationContext(), "分享失败");
					
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					DialogUtil.showToast(getApplicationContext(), "分享成功");
					// Only a completed share is reported to the server, for this club id, with no
					// callback.
					SportsRequests.operateObject(SportsClubsetCAPActivity.this, club.getId(), "1", "8",null);
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					DialogUtil.showToast(getApplicationContext(), "分享已取消");
					
				}
			});
			
			oks.show(SportsClubsetCAPActivity.this);
			break;
		case R.id.rlayout_club_setting_slogan:// 修改宣言
			// Opens with the current slogan; on confirm, field code 10 maps to the "slogan" key in
			// updateClubField.
			editPopup = new InputPopupWindow(SportsClubsetCAPActivity.this, 100, new InputConfirmCallback() {

				@Override
				public void onConfirm() {
					updateClubField(10, editPopup.getInputText());

				}
			}, club.getSlogon(), "修改战队宣言");
			break;
		case R.id.rlayout_club_setting_introduction:// 修改介绍

			// Same pattern for the introduction, code 4 ("introduce"), prefilled with the current
			// text.
			editPopup = new InputPopupWindow(SportsClubsetCAPActivity.this, 1000,new InputConfirmCallback() {
				
				@Override
				public void onConfirm() {
					updateClubField(4, editPopup.getInputText());
					
				}
			}, club.getIntroduce(), "修改战队介绍");
			

			break;
		case R.id.rlayout_club_setting_notice:// 修改公告
			// Same pattern for the notice, code 3 ("notice").
			editPopup = new InputPopupWindow(SportsClubsetCAPActivity.this, 100, new InputConfirmCallback() {

				@Override
				public void onConfirm() {
					updateClubField(3, editPopup.getInputText());

				}
			}, club.getNotice(), "修改战队公告");
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * 展示退出的提示弹框
	 * */
	private void showQuitPopup(){
		popupView = getLayoutInflater().inflate(R.layout.dialog_text_button, null);
		// The final true makes the popup focusable, so it takes key and touch input ahead of the
		// activity.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupText = (TextView) popupView.findViewById(R.id.txv_dialog_text);
		confirmButton = (Button) popupView.findViewById(R.id.btn_dialog_text_confirm);
		popupCancelButton = (Button) popupView.findViewById(R.id.btn_dialog_text_cancel);
		popupCancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SportsClubsetCAPActivity.this, MyClubMembersActivity.class);
				intent.putExtra("membertype", memberType);
				intent.putExtra("clubid", club.getId());
				startActivity(intent);
				popupWindow.dismiss();
				finish();
				
			}
		});
		popupText.setText("需要队长转让后，才能退出战队");
		// Dims the whole activity window; the dismiss listener below restores 1.0, so cancel,
		// confirm and outside taps all undo the dimming.
		setWindowAlpha(0.5f);

		popupWindow.setTouchable(true);
		// A background drawable is set because PopupWindow handles outside touches and back
		// presses for dismissal only when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);		
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		
		popupWindow.update();
		// Centered over the decor view, so the popup is placed relative to the whole window.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		
	}
	
	/**
	 * 重设当前窗口透明度
	 * */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Window alpha applies to the entire activity content, 0 transparent to 1 opaque.
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}
	
	/**
	 * 修改最大人数
	 * */
	private void showMaxMemberDialog() {
		// With a member count of 0 no dialog is shown and the tap does nothing.
		if (club.getMember_count()!=0) {			
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_input2,null);
			Button cancelButton = (Button) dialogView.findViewById(R.id.btn_dialog_input_cancel);
			Button okButton = (Button) dialogView.findViewById(R.id.btn_dialog_input_ok);
			TextView countText = (TextView) dialogView.findViewById(R.id.txv_dialog_input);
			final EditText input = (EditText) dialogView.findViewById(R.id.editor_dialog_input);
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
			
			countText.setText("现有人数："+club.getMember_count()+"人");			
			okButton.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// 取输入值更新
					if (checkNotEmpty(input, "请输入战队最大人数")
							&& Integer.parseInt(input.getText().toString()) >= club.getMember_count()
							&& Integer.parseInt(input.getText().toString())>= 2
							&& Integer.parseInt(input.getText().toString())<= 1000) {
						
						// The raw input string is sent as max_member_num; on rejection the dialog
						// stays open with a toast.
						updateClubField(9, input.getText().toString());
						dialog.dismiss();
					} else {
						DialogUtil.showToast(SportsClubsetCAPActivity.this, "战队人数必须大于现有人数且在2~1000内");
					}
				}
			});

			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
			
		}
	}
	
	// 请求接口修改俱乐部信息 num{1.俱乐部名 2.圈子名 3.公告 4.介绍 5.头像 6.背景 9.最大人数 10.宣言}
	protected void updateClubField(int num, String content) {
		// Every callback path below calls dismissLoading, so the loading indicator closes on
		// success, failure and error alike.
		DialogUtil.showLoading(this, "正在修改...", true);
		// Base parameters are keyed by the API name, then the club id, the user's cust_id and the
		// field code are added.
		Map<String, String> map = CommonUtils.getBaseParams(ApiConstants.UPDATE_CLUB_INFO);
		map.put("id", club.getId());
		map.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		map.put("num", num + "");
		// Adds exactly one content key per code; codes not listed, such as 7 or 8, send only the
		// base fields.
		switch (num) {
		case 1:
			map.put("name", content);
			break;
		case 2:
			map.put("circle_name", content);
			break;
		case 5:
			map.put("photo_key", content);
			break;
		case 6:
			map.put("backgroundphoto", content);
			break;
		case 3:
			map.put("notice", content);
			break;
		case 4:
			map.put("introduce", content);
			break;
		case 9:
			map.put("max_member_num", content);
			break;
		case 10:
			map.put("slogan", content);
			break;
		default:
			break;
		}
		JSONObject jObject = CommonUtils.buildParams(map);
		HttpClient2.post(this, jObject,
				ApiConstants.UPDATE_CLUB_INFO, new RequestCallback() {

					@Override
					public void onSuccess(String body) {
						JsonParser.parseArray(body);
						LogUtil.log(TAG, TAG + "请求成功");
						// Re-queries the club so the screen reflects the server's stored values;
						// the success toast does not wait for that query.
						sendClubRequest(buildClubQueryParams(),
								ApiConstants.QUERY_CLUB);
						DialogUtil.showToast(SportsClubsetCAPActivity.this, "修改成功");
						if (null != editPopup) {
							editPopup.dismiss();
						}
						// Uses the action "update_sportsclub", which differs from the
						// "UPDATE_SPORTS_CLUB" sent after the re-query, so a successful edit emits
						// both.
						sendBroadcast(new Intent("update_sportsclub"));
						DialogUtil.dismissLoading();
					}

					@Override
					public void onFailure(ApiError error) {
						LogUtil.log(TAG, TAG + error.message);
						// Failure paths also dismiss the editor, so the typed text has to be
						// entered again.
						if (null!=editPopup) {							
							editPopup.dismiss();
						}
						DialogUtil.showToast(SportsClubsetCAPActivity.this, error.message);
						DialogUtil.dismissLoading();
					}

					@Override
					public void onError(String str) {
						LogUtil.log(TAG, TAG + str);
						if (null!=editPopup) {							
							editPopup.dismiss();
						}
						DialogUtil.showToast(SportsClubsetCAPActivity.this, "修改失败");
						
						DialogUtil.dismissLoading();
					}
				});

	}
	
	// 查询俱乐部请求
		final JSONObject buildClubQueryParams() {
			Map<String, String> map = CommonUtils.getBaseParams(ApiConstants.QUERY_CLUB);
			map.put("id", club.getId());
			return CommonUtils.buildParams(map);
		}
	
		// 发送俱乐部请求
		private void sendClubRequest(JSONObject jo, String api) {
			HttpClient2.post(this, jo, api, new RequestCallback() {

				@Override
				public void onSuccess(String str) {
					// Each array element is parsed into club in turn, so the last element wins:
					// with two elements, club ends as index 1.
					JSONArray jsonArray = JsonParser.parseArray(str);

					if (jsonArray != null && jsonArray.length() > 0) {						
						for (int i = 0; i < jsonArray.length(); i++) {							
							Gson gson = new Gson();																					
							try {
								// A parse failure is only logged, and club keeps its previous
								// value.
								club = gson.fromJson(jsonArray.get(i)
										.toString(), Resp8101009.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
					} 					
					LogUtil.log(TAG, TAG + "请求成功");
					// Runs even for a null or empty array, redrawing from whatever club currently
					// holds.
					maxMemberText.setText(club.getMax_member_num()+"");
					// Rebuilds the photo view so a newly uploaded photo_key appears.
					refreshPhotoView();
					sendBroadcast(new Intent("UPDATE_SPORTS_CLUB"));
				}

				@Override
				public void onFailure(ApiError error) {					
						LogUtil.log(TAG, TAG + error.message);
				}

				@Override
				public void onError(String str) {					
					LogUtil.log(TAG, TAG + str);
				}
			});
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Only results from the picker calls with request code 2 are handled here.
			if (requestCode==2) {
				if (resultCode == Activity.RESULT_OK) {
					// The picker returns its chosen paths under "select_result"; this also becomes
					// the preselection for the next pick.
					selectedPhotos = data.getStringArrayListExtra("select_result");
					if (selectedPhotos.size()>0) {
						// Upload runs before the update because updateClubField(5, …) needs the
						// upload key, not a local path.
						ImageUploader.upload(selectedPhotos,
								new UploadCallback() {

									@Override
									public void onUploaded(List<String> keys,
											List<String> extras) {
										// Only the first key is sent as photo_key; with
										// maxPickCount 1 there is at most one.
										int keyCount = keys.size();
										if (keyCount > 0) {											
												updateClubField(5, keys.get(0));											
										} 

									}
								});
					}
				}
			}
		}
		
		/**
		 * 刷新俱乐部头像
		 * */
		protected void refreshPhotoView(){
			
				// A new 40dp square ImageView is built on each refresh and center-cropped to fill
				// it.
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dp2px(this, 40.0f),
						CommonUtil.dp2px(this, 40.0f)));
				iv.setScaleType(ScaleType.CENTER_CROP);
				// A non-empty photo key shows the image, and tapping it reopens the picker;
				// otherwise the container shows the add-photo button instead.
				if (club.getPhoto_key() != null && !club.getPhoto_key().equals("")) {					
					CommonUtils.loadImage(club.getPhoto_key(), iv, 1);					
					iv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							CommonUtils.pickImages(SportsClubsetCAPActivity.this, showCamera,
									maxPickCount, selectMode, selectedPhotos, 2);
							
							
						}
					});
					// Clearing first keeps exactly one child in the container across repeated
					// refreshes.
					photoContainer.removeAllViews();
					photoContainer.addView(iv);
					
				} else {					
					photoContainer.removeAllViews();
					photoContainer.addView(addPhotoButton);
				}		
			
		}
	
		/**
		 * 退出战队
		 * */
		final void quitClub() {
			// Sends the user's cust_id, the club id as corp_id and member_type "4" to the
			// member-change API.
			Map<String, String> map = CommonUtils.getBaseParams(ApiConstants.CLUB_MEMBER_CHANGE);
			map.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
			map.put("corp_id", club.getId());
			map.put("member_type", "4");
			JSONObject jo = CommonUtils.buildParams(map);
			// 退出俱乐部请求
			HttpClient2.post(this, jo, ApiConstants.CLUB_MEMBER_CHANGE,
					new RequestCallback() {

						@Override
						public void onSuccess(String str) {
							JSONArray jsonArray = JsonParser.parseArray(str);
							if (jsonArray != null && jsonArray.length() > 0) {
								jsonArray.length();
							}
							LogUtil.log(TAG, TAG + "请求成功");
							// Called on every outcome, so no loading indicator is left open when
							// the activity finishes or stays.
							DialogUtil.dismissLoading();
							// 普通成员退出时未创建弹框
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
							sendBroadcast(new Intent("update_sportsclub"));
							// Finishes after broadcasting, so listeners can refresh before the
							// user lands on the previous screen.
							finish();
						}

						@Override
						public void onFailure(ApiError error) {
							LogUtil.log(TAG, TAG + error.message);
							DialogUtil.dismissLoading();
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
							// On failure the activity stays open so the user can retry.
							DialogUtil.showToast(SportsClubsetCAPActivity.this, "操作失败，请重试");
						}

						@Override
						public void onError(String str) {
							LogUtil.log(TAG, TAG + str);
							DialogUtil.dismissLoading();
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
							DialogUtil.showToast(SportsClubsetCAPActivity.this, "操作失败，请重试");
						}
					});

		}
}
