/*
 * Team creation screen: it loads the sports types from the "sports_type" dictionary, reads the
 * form fields, and lets the user pick one team photo (request code 2) and one background (request
 * code 3). submitCreate uploads the chosen images one after another, background first, and stores
 * the first returned path of each as a key. It then posts API_CREATE_CLUB with the form values and
 * those keys. canSubmit blocks a second submit from the moment submitCreate starts until any
 * request callback runs. On a non-empty success response the screen finishes, and one second later
 * it broadcasts "UPDATE_SPORTS_CLUB".
 */
package com.evmetix.shsports.activity.sportsclub;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import api.ImageUploader;
import com.evmetix.shsports.util.LogUtil;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;
import api.UploadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建战队界面
 */
public class SportsCreClubActivity extends BaseActivity implements
		OnClickListener {

	// 运动类型列表
	List<Resp6001204> sportsTypes = new ArrayList<Resp6001204>();
	/**
	 * Parallel to sportsTypes: a dialog index i names sportsTypes.get(i).
	 */
	String[] sportsTypeNames;
	/**
	 * The ival of the chosen type, sent as sports_type; it stays 0 until a type is picked.
	 */
	int sportsTypeId;

	/**
	 * Filled from the first path an upload returns; null when no image was chosen for that slot.
	 */
	String photoKey;
	protected String backgroundPhotoKey;

	private RelativeLayout typeLayout;
	private TextView typeText, counterText;
	private EditText nameInput, introduceInput, sloganInput, noticeInput,  descriptionInput;
	private EditText  maxMemberInput;
	private LinearLayout teamPhotoContainer, backgroundContainer;
	private Button createButton, addTeamPhotoButton, addBackgroundButton;

	/**
	 * Snapshot of the form, taken when the create button passes validation, and read by
	 * buildCreateParams.
	 */
	private String teamName, introduce, slogan, notice;

	/**
	 * Picker settings for both image slots: one image at most in single mode, with the camera offered.
	 */
	int selectMode = 0;
	boolean showCamera = true;
	int maxPickCount = 1;

	/**
	 * The current selection, replaced as a whole by onActivityResult and read by submitCreate to
	 * decide what to upload.
	 */
	ArrayList<String> teamPhotoPaths = new ArrayList<String>();
	ArrayList<String> backgroundPaths = new ArrayList<String>();

	/**
	 * Set to false in submitCreate and back to true in each sendRequest callback.
	 */
	boolean canSubmit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sports_createteam);

		loadSportsTypes();
		initViews();
		bindListeners();
	}

	private void loadSportsTypes() {
		sportsTypes = CommonUtils.getDictList("sports_type");
		// Drops the first dictionary entry before the names are built, so that names and types
		// keep the same indices; the dictionary must hold at least one entry.
		sportsTypes.remove(0);
		sportsTypeNames = new String[sportsTypes.size()];

		for (int i = 0; i < sportsTypes.size(); i++) {
			sportsTypeNames[i] = sportsTypes.get(i).getItem();
		}
	}

	private void initViews() {
		setTitleText("创建战队");

		addTeamPhotoButton = (Button) findViewById(R.id.sports_createclub_addTP);
		backgroundContainer = (LinearLayout) findViewById(R.id.sports_createclub_bgcont);
		nameInput = (EditText) findViewById(R.id.sports_createclub_name);
		typeLayout = (RelativeLayout) findViewById(R.id.sports_creteam_type);
		addBackgroundButton = (Button) findViewById(R.id.sports_createclub_addBG);
		teamPhotoContainer = (LinearLayout) findViewById(R.id.sports_createclub_tpcont);
		introduceInput = (EditText) findView(R.id.dynamic_description);
		sloganInput = (EditText) findViewById(R.id.sports_createclub_slogan);
		noticeInput = (EditText) findViewById(R.id.sports_createclub_notice);
		createButton = (Button) findViewById(R.id.btn_creteam);
		typeText = (TextView) findViewById(R.id.sports_creteam_typeText);
		maxMemberInput = (EditText) findViewById(R.id.sports_createclub_maxMember);
		// Uses the same view id as introduceInput, so the text counted below is the text sent as
		// introduce.
		descriptionInput = (EditText) findViewById(R.id.dynamic_description);
		counterText = (TextView) findView(R.id.textView_characters_number);
	}

	private void bindListeners() {
		typeLayout.setOnClickListener(this);
		createButton.setOnClickListener(this);
		addTeamPhotoButton.setOnClickListener(this);
		addBackgroundButton.setOnClickListener(this);

		descriptionInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Shows the current length against 1000 (for example, 12 characters gives "12/1000").
			// It only reports the count and does not cut the input.
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					counterText.setText("0/1000");
				} else {
					counterText.setText(s.toString().length() + "/1000");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_creteam:
			// Stops a second create request while the first is still uploading or posting.
			if (!canSubmit) {
				DialogUtil.showToast(SportsCreClubActivity.this, "正在创建中，请稍后！");
				break;
			}

			// The || chain stops at the first failing check, so only that field's message applies;
			// a missing network connection stops it before any field is checked.
			if (!CommonUtils.isNetworkAvailable(this)
					|| !checkNotEmpty(nameInput, "请输入战队名称")
					|| !checkNotEmpty(maxMemberInput, "请输入战队最大人数") || !checkInput()
					|| !checkNotEmpty(sloganInput, "请输入战队宣言")) {
				break;
			}

			// The type is checked through its label, which only showSportsTypeDialog sets.
			if (typeText.getText() == null
					|| typeText.getText().toString().equals("")) {
				DialogUtil.showToast(this, "请输入战队类型");
				break;
			}

			teamName = nameInput.getText().toString();
			introduce = introduceInput.getText().toString();
			slogan = sloganInput.getText().toString();
			notice = noticeInput.getText().toString();

			submitCreate();
			break;
		case R.id.sports_creteam_type:
			showSportsTypeDialog();
			break;
		case R.id.sports_createclub_addTP:
			// Request code 2 marks the team photo and code 3 marks the background;
			// onActivityResult routes results by these codes.
			CommonUtils.pickImages(this, showCamera, maxPickCount, selectMode,
					teamPhotoPaths, 2);
			break;
		case R.id.sports_createclub_addBG:
			CommonUtils.pickImages(this, showCamera, maxPickCount, selectMode,
					backgroundPaths, 3);
			break;
		}
	}

	private boolean checkInput() {
		return true;
	}

	private void submitCreate() {
		DialogUtil.showLoading(this, "正在创建", true);

		canSubmit = false;

		if (backgroundPaths.size() > 0) {
			// The uploads are chained. With both images chosen, the background upload's callback
			// starts the team photo upload, whose callback posts. With only one image, there is
			// one upload and then the post. With none, the request is posted directly.
			ImageUploader.upload(backgroundPaths, new UploadCallback() {
				@Override
				public void onUploaded(List<String> paths, List<String> keys) {
					LogUtil.log("edituser loadimg_success", paths.size());
					if (paths.size() > 0) {
						// The key is taken from the paths list, not the keys list.
						backgroundPhotoKey = paths.get(0);
					}
						if (teamPhotoPaths.size() > 0) {
							ImageUploader.upload(teamPhotoPaths,
									new UploadCallback() {
										@Override
										public void onUploaded(
												List<String> paths,
												List<String> keys) {
											if (paths.size() > 0) {
												photoKey = paths.get(0);
											}

											sendRequest(buildCreateParams(),
													ApiConstants.API_CREATE_CLUB);
										}
									});
						} else {
							sendRequest(buildCreateParams(), ApiConstants.API_CREATE_CLUB);
						}
				};
			});
		} else if (teamPhotoPaths.size() > 0) {
			ImageUploader.upload(teamPhotoPaths, new UploadCallback() {
				@Override
				public void onUploaded(List<String> paths, List<String> keys) {
					if (paths.size() > 0) {
						photoKey = paths.get(0);
					}

					sendRequest(buildCreateParams(), ApiConstants.API_CREATE_CLUB);
				}
			});
		} else {
			sendRequest(buildCreateParams(), ApiConstants.API_CREATE_CLUB);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2 && resultCode == RESULT_OK) {
			// The container is cleared and rebuilt. A non-empty result shows a thumbnail that
			// reopens the picker when tapped; an empty result puts the add button back.
			teamPhotoPaths = data
					.getStringArrayListExtra("select_result");

			teamPhotoContainer.removeAllViews();

			View container = LayoutInflater.from(this).inflate(
					R.layout.component_selectedphoto, null);
			ImageView imgView = (ImageView) container
					.findViewById(R.id.sports_photogram_img);
			// Only the team photo thumbnail is center-cropped; the background thumbnail keeps the
			// default scale type.
			imgView.setScaleType(ScaleType.CENTER_CROP);

			imgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.pickImages(SportsCreClubActivity.this,
							showCamera, maxPickCount, selectMode,
							teamPhotoPaths, 2);
				}
			});

			if (teamPhotoPaths.size() != 0) {
				CommonUtils.loadImage(teamPhotoPaths.get(0), imgView,
						2);
				teamPhotoContainer.addView(container);
			} else {
				teamPhotoContainer.addView(addTeamPhotoButton);
			}

		}

		if (requestCode == 3 && resultCode == RESULT_OK) {
			backgroundPaths = data
					.getStringArrayListExtra("select_result");

			backgroundContainer.removeAllViews();

			View container = LayoutInflater.from(this).inflate(
					R.layout.component_selectedphoto, null);
			ImageView imgView = (ImageView) container
					.findViewById(R.id.sports_photogram_img);

			imgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.pickImages(SportsCreClubActivity.this,
							showCamera, maxPickCount, selectMode,
							backgroundPaths, 3);
				}
			});

			if (backgroundPaths.size() != 0) {
				CommonUtils.loadImage(backgroundPaths.get(0), imgView,
						2);
				backgroundContainer.addView(container);
			} else {
				backgroundContainer.addView(addBackgroundButton);
			}
		}

	}

	protected void sendRequest(JSONObject params, String method) {
		HttpClient2.post(this, params, method,
				new RequestCallback() {
					@Override
					public void onSuccess(String responseString) {
						canSubmit = true;

						DialogUtil.dismissLoading();
						JSONArray array = JsonParser
								.parseArray(responseString);
						// A null or empty array only resets the flag and the loading dialog, with
						// no message.
						if (array != null && array.length() > 0) {

							finish();
							Toast.makeText(SportsCreClubActivity.this, "战队创建成功",
									Toast.LENGTH_SHORT).show();
							// The broadcast is delayed by 1000 ms through a Handler on the current
							// thread's looper, and it runs after finish().
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									sendBroadcast(new Intent("UPDATE_SPORTS_CLUB"));
								}
							}, 1000);
						}
					}

					@Override
					public void onError(String exception) {
						canSubmit = true;
						DialogUtil.dismissLoading();
						// onError only logs, while onFailure shows the server's message in a
						// toast.
						LogUtil.log("Exception", exception);
					}

					@Override
					public void onFailure(ApiError error) {
						canSubmit = true;
						DialogUtil.dismissLoading();
						Toast.makeText(SportsCreClubActivity.this,
								error.message, Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected JSONObject buildCreateParams() {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.API_CREATE_CLUB);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		// Turns the int into its decimal text; for example, an ival of 3 is sent as "3".
		params.put("sports_type", sportsTypeId + "");
		params.put("name", teamName);
		params.put("slogan", slogan);
		params.put("notice", notice);
		params.put("introduce", introduce);
		params.put("team_type", "1");
		params.put("photo_key", photoKey);
		params.put("backgroundphoto", backgroundPhotoKey);
		// Read from the field when the request is built, unlike the other text values, which come
		// from the click-time snapshot.
		params.put("max_member_num", maxMemberInput.getText().toString());
		params.put("region_code", QSportsApplication.getUserInfo().getRegion_code());

		return CommonUtils.buildParams(params);
	}

	/**
	 * 显示运动类型选择弹窗
	 */
	private void showSportsTypeDialog() {
		Builder builder = new Builder(this);
		// The first item is always pre-checked, whatever was picked before. which indexes the list
		// after the first dictionary entry was removed, so which 0 is the dictionary's second
		// entry.
		builder.setSingleChoiceItems(sportsTypeNames, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Resp6001204 type = sportsTypes.get(which);
						sportsTypeId = type.getIval();
						typeText.setText(sportsTypeNames[which]);
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
