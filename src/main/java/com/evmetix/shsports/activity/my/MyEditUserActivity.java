/*
 * Edits the profile of the user returned by QSportsApplication.getUserInfo: name, avatar,
 * background image, gender, birthday, region, signature and a list of favourite sports. onCreate
 * fills the form from that cached user, then asks the server for fresh data, and applyUserInfo
 * overwrites both the cached user and the form when the reply arrives. Pickers and dialogs write
 * into shared fields: gender, the birth date parts, regionCode, the photo and background keys, and
 * the two sport lists. submit later reads these fields through buildEditParams. A submit runs in
 * order: a name check, then a separate sports update, then any image uploads, whose keys must be
 * set before the edit request is built and posted.
 */
package com.evmetix.shsports.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import storage.UserStore;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.ImageUploader;
import api.JsonParser;
import api.RequestCallback;
import api.UploadCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.EmojiEditText;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.widget.FavRelativeLayout;
import com.evmetix.shsports.widget.GridPopupWindow;
import com.evmetix.shsports.widget.ImageCut.ImageCutHelper;
import com.evmetix.shsports.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the form's tappable views, and onClick dispatches on the
 * view id. Six of its seven handled ids are guarded by CommonUtils.isFastDoubleClick, so rapid
 * taps do not open a picker or start a request twice.
 */
public class MyEditUserActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Taken from the runtime class, so a subclass logs under its own name.
	 */
	protected String tag = getClass().getSimpleName();
	private Button submitButton;
	EditText nameEdit;
	/**
	 * Local paths of the chosen avatar image. It is passed to the image picker as the current
	 * selection and later to ImageUploader. After a successful crop it holds only the cropped file
	 * path.
	 */
	ArrayList<String> avatarPaths = new ArrayList<String>();
	/**
	 * Picker settings shared by the avatar and background pickers: selectMode 0, camera allowed,
	 * and at most one image.
	 */
	int selectMode = 0;
	boolean showCamera = true;
	int maxCount = 1;
	private TextView backgroundButton;
	/**
	 * A non-empty list means submit must upload this background before the edit request is sent.
	 */
	protected ArrayList<String> backgroundPaths = new ArrayList<String>();
	private LinearLayout sportsContainer;
	/**
	 * sportNames and sportIds are parallel lists: sportNames.get(i) is the label of
	 * sportIds.get(i). Every add and remove must touch both lists at the same index, or the chips
	 * and the submitted ids drift apart.
	 */
	ArrayList<String> sportNames = new ArrayList<>();
	ArrayList<String> sportIds = new ArrayList<>();
	private ImageView backgroundImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituser);
		// user must be non-null here, because its getters are called on the next lines and in
		// initViews before any null check.
		user = QSportsApplication.getUserInfo();
		// The keys start from the cached user, so a submit with no new images sends the existing
		// photo, background and region back unchanged.
		photoKey = user.getPhotokey();
		backgroundKey = user.getBackgroundphoto();
		regionCode = user.getRegion_code();
		// initViews must run before bindClickListeners and refreshSportsViews, because both use
		// views that it looks up.
		initViews();
		bindClickListeners();
		// 从服务器加载最新用户信息
		loadUserInfo();
		// Turns the cached sport ids into chips. A stored value with no sports can arrive as a
		// single empty string (''.split(",") yields [""]), hence the check on the first element,
		// and empty entries are skipped. Each id is parsed as an int to look up its label in the
		// sports_type dictionary, so a non-numeric id throws.
		if (user != null && user.getSports_type() != null
				&& user.getSports_type().length > 0
				&& !"".equals(user.getSports_type()[0]))
		{
			for (int i = 0; i < user.getSports_type().length; i++)
			{
				if (!TextUtils.isEmpty(user.getSports_type()[i]))
				{
					sportIds.add(user.getSports_type()[i]);
					sportNames.add(CommonUtils.getDictValue(Integer
							.parseInt(user.getSports_type()[i]), "sports_type"));
				}
			}

		}
		refreshSportsViews();
	}

	/**
	 * Rebuilds every chip from the two sport lists. Each chip's delete button removes its own
	 * index from both lists and then rebuilds, so the indices captured by the listeners are
	 * renewed after every removal. For example, with ids [2,5,7], deleting the chip at index 1
	 * leaves [2,7], and after the rebuild id 7 sits at index 1.
	 */
	final void refreshSportsViews()
	{
		sportsContainer.removeAllViews();
		for (int i = 0, length = sportIds.size(); i < length; i++)
		{
			final int position = i;
			String label = sportNames.get(i);
			FavRelativeLayout item = new FavRelativeLayout(MyEditUserActivity.this,
					label, true);
			item.setOnDeleteClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					sportIds.remove(position);
					sportNames.remove(position);

					refreshSportsViews();
				}
			});

			sportsContainer.addView(item);
		}
	}

	private void bindClickListeners()
	{
		submitButton.setOnClickListener(this);
		sportsLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		backgroundButton.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		genderText.setOnClickListener(this);
		regionLayout.setOnClickListener(this);
	}

	/**
	 * Looks up the views and fills them from the cached user. It also seeds birthYear, birthMonth
	 * and birthDay; the date picker opens on these values and buildEditParams sends them.
	 */
	private void initViews()
	{
		submitButton = ((Button) findViewById(R.id.button_submit));
		sportsLayout = ((RelativeLayout) findView(R.id.layout_sports_edit));
		avatarView = ((RoundImageView) findViewById(R.id.imageview_avatar));
		// The user's own avatar key wins over the third-party one, and with neither a default
		// drawable is shown. applyUserInfo repeats this choice when the server data arrives.
		if (user.getPhotokey() != null && !user.getPhotokey().equals(""))
		{
			CommonUtils.loadImage(user.getPhotokey(), avatarView, 1);
		}
		else if (user.getThirdphotokey() != null
				&& !"".equals(user.getThirdphotokey()))
		{
			CommonUtils.loadImage(user.getThirdphotokey(), avatarView, 1);
		}
		else
		{
			avatarView.setImageResource(R.drawable.home_head_bg);
		}
		nameEdit = ((EditText) findViewById(R.id.edittext_name));
		nameEdit.setText(user.getName());
		genderText = ((TextView) findViewById(R.id.textview_gender));
		birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
		birthdayText = ((TextView) findViewById(R.id.textview_birthday));
		// A birthday of "0" shows as an empty field, and buildEditParams treats an empty field as
		// no birthday.
		if ("0".equals(user.getBirthday()))
		{
			birthdayText.setText("");
		}
		else
		{
			birthdayText.setText(CommonUtils.formatDate(user.getBirthday()));
		}
		regionLayout = ((RelativeLayout) findViewById(R.id.layout_region));
		regionText = ((TextView) findViewById(R.id.textview_region));
		regionText.setText(user.getRegion_name());
		autographEdit = ((EditText) findViewById(R.id.edittext_autograph));
		autographEdit.setText(user.getAutograph());
		backgroundButton = ((TextView) findViewById(R.id.textview_upload_background));
		backgroundImage = (ImageView) findViewById(R.id.imageview_background);
		if (user.getBackgroundphoto() != null
				&& !user.getBackgroundphoto().equals(""))
		{
			CommonUtils.loadBackgroundImage(backgroundKey, backgroundImage, 1, true);
		}
		else
		{
			backgroundImage.setImageResource(R.drawable.explore_list_bg);
		}
		Calendar calendar = Calendar.getInstance();
		// The birthday is read as yyyyMMdd, and its first eight characters must be digits or
		// parseInt throws. For example, "19900305" gives birthYear 1990, birthMonth 3 and birthDay
		// 5. A shorter or missing value falls back to today's date, while the text field keeps
		// what was set above.
		if (user != null && user.getBirthday() != null
				&& user.getBirthday().length() > 7)
		{
			String birthday = user.getBirthday();
			birthYear = Integer.parseInt(birthday.substring(0, 4));
			birthMonth = Integer.parseInt(birthday.substring(4, 6));
			birthDay = Integer.parseInt(birthday.substring(6, 8));
		}
		else
		{
			birthYear = calendar.get(Calendar.YEAR);
			// 月份按 1-12 保存
			birthMonth = calendar.get(Calendar.MONTH) + 1;
			birthDay = calendar.get(Calendar.DAY_OF_MONTH);
		}

		calendar.set(birthYear, birthMonth, birthDay);
		// Must be assigned before refreshSportsViews, which onCreate calls after this method
		// returns.
		sportsContainer = (LinearLayout) findViewById(R.id.linearlayout_sports);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_submit:// 确认提交
			// The name must be non-empty, and the 1500 ms double-click guard also applies. The
			// server's name check then decides whether submit runs.
			if (checkNotEmpty(nameEdit, "用户名不能为空"))
			{
				if (!CommonUtils.isFastDoubleClick(1500))
					checkNameAvailable(nameEdit.getText().toString());

			}
			break;
		case R.id.imageview_avatar:// 头像
			// Request code 2 brings the picked image back to onActivityResult, which starts
			// cropping it.
			if (!CommonUtils.isFastDoubleClick())
				CommonUtils.pickImages(this, showCamera, maxCount, selectMode,
						avatarPaths, 2);
			break;
		case R.id.textview_gender:// 性别
			if (!CommonUtils.isFastDoubleClick())
				showGenderDialog();
			break;
		case R.id.layout_birthday:// 生日
			if (!CommonUtils.isFastDoubleClick())
				showBirthdayPicker(birthdayText);
			break;
		case R.id.layout_region:// 地址
			if (!CommonUtils.isFastDoubleClick())
			{
				// Request code 200: onActivityResult reads the chosen address text and city code
				// from the result.
				Intent intent = new Intent(this, ChangGuangLocationActivity.class);
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.textview_upload_background:// 上传背景图片
			// Request code 4: the picked background is previewed at once but uploaded only on
			// submit.
			if (!CommonUtils.isFastDoubleClick())
				CommonUtils.pickImages(this, showCamera, maxCount, selectMode,
						backgroundPaths, 4);
			break;
		case R.id.layout_sports_edit:
			// This handler has no double-click guard. showSportsPopup replaces any previous popup
			// reference with a new popup.
			showSportsPopup();
			break;
		case R.id.confirm_btn:
			// dismiss runs the popup's dismiss listener, which reads sportsPopup to copy the
			// selection back into the sport lists. The reference is therefore cleared only after
			// dismiss returns.
			if (!CommonUtils.isFastDoubleClick())
				if (sportsPopup != null)
				{
					sportsPopup.dismiss();
					sportsPopup = null;
				}
			break;
		}
	}

	/**
	 * Maps the gender code to a list index: 2 selects the second item (女), and any other value
	 * selects the first. Choosing an item stores which + 1, so index 0 becomes 1 and index 1
	 * becomes 2, and buildEditParams sends that number.
	 */
	private void showGenderDialog()
	{
		int checkedItem = 0;
		if (gender == 2)
		{
			checkedItem = 1;
		}

		new AlertDialog.Builder(this).setSingleChoiceItems(new String[]
		{ "男", "女" }, checkedItem, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				gender = which + 1;
				if (gender == 1)
				{
					genderText.setText("男");
				}
				else
				{
					genderText.setText("女");
				}
				dialog.dismiss();
			}
		}).create().show();
	}

	private void showBirthdayPicker(final TextView textView)
	{
		// DatePickerDialog uses a zero-based month, so birthMonth - 1 is passed in and monthOfYear
		// + 1 is stored back. The text is rewritten in the dismiss listener rather than in
		// onDateSet. It is refreshed whenever the dialog closes, including on cancel, from
		// whatever the fields hold at that moment.
		DatePickerDialog dialog = new DatePickerDialog(
				MyEditUserActivity.this, new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						birthYear = year;
						birthMonth = (monthOfYear + 1);
						birthDay = dayOfMonth;
					}
				}, birthYear, birthMonth - 1, birthDay);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Pads the month and day to two digits to build yyyyMMdd. For example, year 1990,
				// month 3 and day 5 become "19900305" before formatting.
				String month = birthMonth + "";
				String day = birthDay + "";
				if (birthMonth < 10)
				{
					month = "0" + birthMonth;
				}
				if (birthDay < 10)
				{
					day = "0" + birthDay;
				}
				textView.setText(CommonUtils.formatDate(birthYear + month + day));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) //上传头像
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// Replaces the list with the picker's result. The avatar view's listener is then
				// replaced with one that reopens the picker with request code 2 and without the
				// double-click guard.
				avatarPaths = data
						.getStringArrayListExtra("select_result");
				avatarView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						CommonUtils.pickImages(MyEditUserActivity.this, showCamera, maxCount, selectMode,
								avatarPaths, 2);
					}
				});
				// Only the first path goes to cropping. The avatar preview is updated in the 6709
				// branch, not here.
				if (avatarPaths != null && avatarPaths.size() > 0)
				{
					CommonUtils.startCrop(false, this, avatarPaths.get(0));
				}
			}
		}
		else if (requestCode == 4)	//上传背景图片
		{
			if (resultCode == Activity.RESULT_OK)
			{
				backgroundPaths = data
						.getStringArrayListExtra("select_result");
				backgroundButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						CommonUtils.pickImages(MyEditUserActivity.this, showCamera, maxCount, selectMode,
								backgroundPaths, 4);
					}
				});
				// The new background is previewed from its local path. backgroundKey changes only
				// after the upload in submit.
				if (backgroundPaths.size() > 0)
				{
					CommonUtils.loadImage(backgroundPaths.get(0), backgroundImage,
							2);
				}
			}

		}
		else if (requestCode == 200) //获取地址
		{
			// When no data comes back, the region stays unchanged. regionCode is what
			// buildEditParams sends; chosenAddress is only displayed.
			if (data != null)
			{
				chosenAddress = data.getStringExtra("choose_address");
				regionCode = data.getStringExtra("choose_cityCode");
				regionText.setText(chosenAddress);
			}
		}
		else if (requestCode == 6709)
		{
			// Reads the cropped file through ImageCutHelper. A file larger than one byte replaces
			// the avatar selection with the cropped path. Otherwise the crop counts as failed: the
			// user is told only the original can be uploaded, and the first picked original stays
			// in avatarPaths and is previewed.
			if (data != null)
			{
				if (ImageCutHelper.getOutput(data) != null)
				{
					File temp = new File(ImageCutHelper.getOutput(data)
							.getPath());
					try
					{
						if (temp.length() > 1)
						{
							avatarPaths.clear();
							avatarPaths.add(ImageCutHelper.getOutput(data)
									.getPath());
							if (avatarPaths.size() > 0)
							{
								CommonUtils.loadImage(avatarPaths.get(0),
										avatarView, 2);
							}

						}
						else
						{
							if (avatarPaths.size() > 0)
							{
								DialogUtil.showToast(this, "图片裁剪失败，仅支持原图上传");
								CommonUtils.loadImage(avatarPaths
										.get(0), avatarView, 2);
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}
		}

	}

	private void showSportsPopup()
	{
		// Opens a grid popup seeded with the current sport lists. When the popup closes, its
		// dismiss listener restores window opacity, adopts the popup's name and id lists and
		// rebuilds the chips.
		View view = LayoutInflater.from(MyEditUserActivity.this).inflate(
				R.layout.edit_sports_btn, null);
		sportsPopup = null;
		sportsPopup = new GridPopupWindow(MyEditUserActivity.this, MyEditUserActivity.this, view,
				sportNames, sportIds);
		sportsPopup.showGrid(null, -1);
		sportsPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				WindowManager.LayoutParams wlBackground = getWindow()
						.getAttributes();
				// Sets the window alpha back to fully opaque when the popup closes, whatever
				// showGrid did to it.
				wlBackground.alpha = 1.0f;
				getWindow().setAttributes(wlBackground);
				// The popup's lists replace the activity's lists. From here on, the chips, submit
				// and the next popup all use these objects.
				sportNames = sportsPopup.getNames();
				sportIds = sportsPopup.getIds();
				if (sportNames.size() > 0)
				{
					String text = null;
					for (int i = 0; i < sportNames.size(); i++)
					{
						if (text == null)
						{
							text = sportNames.get(i);
						}
						else
						{
							text += " " + sportNames.get(i);
						}
					}
				}
				else
				{
					sportNames.clear();
					sportIds.clear();
				}
				refreshSportsViews();
			}
		});
		sportsPopup.showAtLocation(this.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch that reaches the activity closes an open sports popup, which also applies its
		// selection through the dismiss listener. The event is still passed on to the superclass.
		if (sportsPopup != null && sportsPopup.isShowing())
		{
			sportsPopup.dismiss();
			sportsPopup = null;
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private void checkNameAvailable(String name)
	{
		// Asks the server whether the name is taken, sending the user's mobile number with it. If
		// the first object of the reply has is_register "2", the flow stops with a message. Any
		// other value goes on to submit with the loading dialog still showing. A JSON error, a
		// failure or an error each close the loading dialog.
		DialogUtil.showLoading(this, "努力加载中,请稍后...", true);
		Map<String, String> map = CommonUtils
				.getBaseParams(ApiConstants.CHECK_NAME);
		map.put("name", name);
		map.put("mobile", QSportsApplication.getUserInfo().getMobile());
		HttpClient2.post(this, CommonUtils.buildParams(map),
				ApiConstants.CHECK_NAME, new RequestCallback()
				{
					@Override
					public void onSuccess(String json)
					{
						LogUtil.log(tag, tag + "请求成功");
						try
						{
							JSONArray array = JsonParser.parseArray(json);
							JSONObject object = array.getJSONObject(0);
							if ("2".equals(object.optString("is_register"))) // 用户名已存在
							{
								DialogUtil.showToast(getApplicationContext(), "该用户名已被使用!");
								DialogUtil.dismissLoading();
							}
							else
							{
								submit();
							}

						} catch (JSONException e)
						{
							e.printStackTrace();
							DialogUtil.dismissLoading();
						}
					}

					@Override
					public void onFailure(ApiError error)
					{
						LogUtil.log(tag, tag + error.message);
						DialogUtil.dismissLoading();
						DialogUtil.showToast(getApplicationContext(), error.message);
					}

					@Override
					public void onError(String message)
					{
						LogUtil.log(tag, tag + message);
						DialogUtil.dismissLoading();
						DialogUtil.showToast(getApplicationContext(), "请求失败，请重试");
					}
				});
	}

	final void submit()
	{
		// This flag stops a second submit while one is in flight. The callbacks in postRequest
		// and a failed background upload set it back to true.
		if (canSubmit)
		{
			canSubmit = false;
			// Joins the ids with commas and sends the count as text. For example, ids ["2","5"]
			// give count "2" and "2,5", and no sports sends "0" and an empty string. The sports
			// update and the edit request are independent, so the sports request's outcome does
			// not stop the edit.
			if (sportIds.size() > 0)
			{
				String sportsIdString = null;
				for (int i = 0; i < sportIds.size(); i++)
				{
					if (sportsIdString == null)
					{
						sportsIdString = sportIds.get(i);
					}
					else
					{
						sportsIdString += "," + sportIds.get(i);
					}
				}
				postSports(sportIds.size() + "", sportsIdString);
			}
			else
			{
				postSports("0", "");
			}

			// The uploads are chained so that every key is set before buildEditParams runs:
			// background first, then avatar, then the edit request. When the background upload
			// returns no keys, the submit ends there and may be tried again.
			if (backgroundPaths.size() > 0)
			{
				ImageUploader.upload(backgroundPaths, new UploadCallback()
				{
					@Override
					public void onUploaded(List<String> keys, List<String> others)
					{
						LogUtil.log("edituser loadimg_success",
								keys.size());
						if (keys.size() > 0)
						{

							backgroundKey = keys.get(0);
							// The avatar upload is nested inside the background callback so that
							// the edit request sees both new keys. If the avatar upload returns no
							// key, the previous photoKey is sent.
							if (avatarPaths.size() > 0)
							{
								ImageUploader.upload(avatarPaths,
										new UploadCallback()
										{
											@Override
											public void onUploaded(
													List<String> keys,
													List<String> others)
											{
												if (keys.size() > 0)
												{
													photoKey = keys.get(0);
												}
												postRequest(
														buildEditParams(),
														ApiConstants.EDIT_USER);
											}
										});
							}
							else
							{
								postRequest(buildEditParams(),
										ApiConstants.EDIT_USER);
							}
						}
						else
						{
							// With no background key, the flag is reset so the user can try again,
							// and no edit request is sent.
							canSubmit = true;
							DialogUtil.showToast(MyEditUserActivity.this, "上传图片失败");
						}
					}
				});

			}
			else if (avatarPaths.size() > 0)
			{
				// Unlike the background path, an avatar upload that returns no keys still posts
				// the edit, with the previous photoKey, after the failure toast.
				ImageUploader.upload(avatarPaths, new UploadCallback()
				{
					@Override
					public void onUploaded(List<String> keys, List<String> others)
					{
						if (keys.size() > 0)
						{
							photoKey = keys.get(0);
						}
						else
						{
							DialogUtil.showToast(MyEditUserActivity.this, "上传图片失败");
						}
						postRequest(buildEditParams(),
								ApiConstants.EDIT_USER);
					}
				});
			}
			else
			{
				postRequest(buildEditParams(),
						ApiConstants.EDIT_USER);
			}

		}
		else
		{
			DialogUtil.showToast(this,
					"正在提交请求，请稍后！");
		}

	}

	/**
	 * 提交编辑后的个人资料
	 * **/
	protected void postRequest(JSONObject params, String url)
	{
		// Every callback resets canSubmit, so a new submit becomes possible. Only a success whose
		// reply parses to a non-empty array updates and saves the cached user. It then broadcasts
		// change_userinfo with the name, signature and photo key, and finishes the activity after
		// 1000 ms.
		HttpClient2.post(this,
				params,
				url, new RequestCallback()
				{

					@Override
					public void onSuccess(String json)
					{
						LogUtil.log(tag, tag + "编辑个人资料成功");
						canSubmit = true;
						JSONArray array = JsonParser.parseArray(json);
						if (array != null && array.length() > 0)
						{
							Toast.makeText(MyEditUserActivity.this, "编辑个人资料成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent("change_userinfo");
							intent.putExtra("name", nameEdit.getText().toString().trim());
							intent.putExtra("signature", autographEdit.getText().toString().trim());
							intent.putExtra("photokey", photoKey);
							intent.putExtra("EDITUSER", true);
							// Only the name and photo key are written into the cached user before
							// it is saved. The other edited fields keep their old values there
							// until applyUserInfo runs again.
							user.setName(nameEdit.getText().toString().trim());
							user.setPhotokey(photoKey);
							new UserStore(MyEditUserActivity.this).save(user);
							sendBroadcast(intent);
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{

									finish();
								}

							}, 1000);
						}
						DialogUtil.dismissLoading();
					}

					@Override
					public void onFailure(ApiError error)
					{
						DialogUtil.dismissLoading();
						canSubmit = true;
						Toast.makeText(MyEditUserActivity.this, error.message, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String message)
					{
						DialogUtil.dismissLoading();
						canSubmit = true;
						LogUtil.log("Exception", message);
					}
				});
	}


	private void postSports(String count, String sports)
	{
		// Sends the sport count and the comma-joined ids for the user's cust_id. Each callback
		// only logs and closes the loading dialog, and none of them touches canSubmit.
		Map<String, String> hashMap = CommonUtils
				.getBaseParams(ApiConstants.UPDATE_SPORTS);
		hashMap.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		hashMap.put("count", count);
		hashMap.put("sports", sports);

		HttpClient2.post(
				MyEditUserActivity.this,
				CommonUtils.buildParams(hashMap),
				ApiConstants.UPDATE_SPORTS, new RequestCallback()
				{

					@Override
					public void onSuccess(String json)
					{
						LogUtil.log(tag, tag + "请求成功");
						DialogUtil.dismissLoading();
					}

					@Override
					public void onFailure(ApiError error)
					{
						LogUtil.log(tag, tag + error.message);
						DialogUtil.dismissLoading();
					}

					@Override
					public void onError(String message)
					{
						LogUtil.log(tag, tag + message);
						DialogUtil.dismissLoading();
					}
				});
	}

	protected JSONObject buildEditParams() // 编辑资料参数
	{
		// Reads the shared fields at call time, so it must run after the uploads have set photoKey
		// and backgroundKey. An empty name field falls back to the cached name, and emoji are
		// removed from the name and the signature.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.EDIT_USER);
		params.put("cust_id", user.getCust_id());
		String name, birthday;
		name = TextUtils.isEmpty(nameEdit.getText()) ? user.getName()
				: nameEdit.getText().toString().trim();
		String month = birthMonth + "";
		String day = birthDay + "";
		if (birthMonth < 10)
		{
			month = "0" + birthMonth;
		}
		if (birthDay < 10)
		{
			day = "0" + birthDay;
		}
		// An empty birthday field sends "19700101". Otherwise the padded parts are joined, so
		// 2001, 12 and 9 give "20011209".
		if (!TextUtils.isEmpty(birthdayText.getText()))
		{
			birthday = birthYear + month + day;
		}
		else
		{
			birthday = "19700101";
		}

		params.put("name", EmojiEditText.removeEmoji(name));
		params.put("gender", gender + "");
		params.put("birthday", birthday);
		params.put("autograph", EmojiEditText.removeEmoji(autographEdit.getText().toString()));
		params.put("region_code", regionCode);
		params.put("photokey", photoKey);
		params.put("backgroundphoto", backgroundKey);
		return CommonUtils.buildParams(params);
	}


	private void loadUserInfo()
	{
		// Fetches the user by cust_id and applies each object of the reply in turn, so with
		// several objects the last one wins. An element that fails to parse is applied as an empty
		// JSONObject, which overwrites the user with empty defaults.
		Map<String, String> hashMap = CommonUtils
				.getBaseParams(ApiConstants.GET_USER_INFO);
		hashMap.put("cust_id", QSportsApplication.getUserInfo().getCust_id());

		HttpClient2.post(
				MyEditUserActivity.this,
				CommonUtils.buildParams(hashMap),
				ApiConstants.GET_USER_INFO, new RequestCallback()
				{
					@Override
					public void onSuccess(String json)
					{
						JSONArray array = JsonParser.parseArray(json);
						if (array != null && array.length() > 0)
						{
							for (int i = 0; i < array.length(); i++)
							{
								JSONObject object = new JSONObject();
								try
								{
									object = array.getJSONObject(i);
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
								applyUserInfo(object);
							}

						}
						LogUtil.log(tag, tag + "请求成功"
								+ user.toString());
						DialogUtil.dismissLoading();
					}

					@Override
					public void onFailure(ApiError error)
					{
						LogUtil.log(tag, tag + error.message);
						DialogUtil.dismissLoading();
					}

					@Override
					public void onError(String message)
					{
						LogUtil.log(tag, tag + message);
						DialogUtil.dismissLoading();
					}
				});

	}

	protected void applyUserInfo(JSONObject object)
	{
		// Copies the server object into the shared user. Missing keys become empty strings, and
		// the comma-joined fields are split into arrays, so an empty value becomes a one-element
		// array holding "".
		user.setBirthday(object.optString("birthday"));
		user.setPhotokey(object.optString("photokey"));
		user.setThirdphotokey(object.optString("thirdphotokey"));
		user.setThirdaccount(object.optString("thirdaccount"));
		user.setAccounttype(object.optString("accounttype"));
		user.setRegion_name(object.optString("region_name"));
		user.setAutograph(object.optString("autograph"));
		user.setBackgroundphoto(object.optString("backgroundphoto"));
		String corpName = object.optString("corporation_name");
		user.setCorporation_name(corpName.split(","));
		user.setGender(object.optString("gender"));
		user.setRegion_code(object.optString("region_code"));
		String shopName = object.optString("shop_name");
		user.setShop_name(shopName.split(","));
		String sports = object.optString("sports_type");
		user.setSports_type(sports.split(","));
		user.setTotalpoints(object.optDouble("totalpoints"));
		user.setFollow_count(object.optString("mylover"));
		user.setFans_count(object.optString("myfollowers"));
		user.setName(object.optString("name"));
		user.setAge(object.optString("age"));
		user.setCust_id(object.optString("cust_id"));
		user.setCust_opendate(object.optString("cust_opendate"));
		user.setMobile(object.optString("mobile"));
		// Refreshes photoKey, backgroundKey and regionCode from the server data, so a later submit
		// without changes sends these values back.
		photoKey = user.getPhotokey();
		backgroundKey = user.getBackgroundphoto();
		regionCode = user.getRegion_code();
		QSportsApplication.setUser(user);
		new UserStore(MyEditUserActivity.this).save(user);

		// An empty gender defaults to 1, and the text shows 女 only for 2. A non-numeric value
		// throws from parseInt.
		if (user != null && user.getGender() != null
				&& !"".equals(user.getGender()))
		{
			gender = Integer.parseInt(user.getGender());
		}
		else
		{
			gender = 1;
		}
		if (gender == 2)
		{
			genderText.setText("女");
		}
		else
		{

			genderText.setText("男");
		}
		// Repeats the avatar, birthday, background and birth-date seeding done in initViews, so
		// the form matches the server data.
		if (user.getPhotokey() != null && !user.getPhotokey().equals(""))
		{
			CommonUtils.loadImage(user.getPhotokey(), avatarView, 1);
		}
		else if (user.getThirdphotokey() != null
				&& !"".equals(user.getThirdphotokey()))
		{
			CommonUtils.loadImage(user.getThirdphotokey(), avatarView, 1);
		}
		else
		{
			avatarView.setImageResource(R.drawable.home_head_bg);
		}
		if ("0".equals(user.getBirthday()))
		{
			birthdayText.setText("");
		}
		else
		{
			birthdayText.setText(CommonUtils.formatDate(user.getBirthday()));
		}
		if (user.getBackgroundphoto() != null
				&& !user.getBackgroundphoto().equals(""))
		{

			CommonUtils.loadBackgroundImage(backgroundKey, backgroundImage,
					1, true);
		}
		else
		{

			backgroundImage.setImageResource(R.drawable.explore_list_bg);
		}
		Calendar calendar = Calendar.getInstance();
		if (user != null && user.getBirthday() != null
				&& user.getBirthday().length() > 7)
		{
			String birthday = user.getBirthday();
			birthYear = Integer.parseInt(birthday.substring(0, 4));
			birthMonth = Integer.parseInt(birthday.substring(4, 6));
			birthDay = Integer.parseInt(birthday.substring(6, 8));
		}
		else
		{
			birthYear = calendar.get(Calendar.YEAR);
			// 月份按 1-12 保存
			birthMonth = calendar.get(Calendar.MONTH) + 1;
			birthDay = calendar.get(Calendar.DAY_OF_MONTH);
		}

		calendar.set(birthYear, birthMonth, birthDay);
		// The sport lists are rebuilt only when the server reports at least one sport. An empty
		// sports_type leaves the lists and the chips as they were.
		if (user != null && user.getSports_type() != null
				&& user.getSports_type().length > 0
				&& !"".equals(user.getSports_type()[0]))
		{

			sportIds.clear();
			sportNames.clear();
			for (int i = 0; i < user.getSports_type().length; i++)
			{
				if (!TextUtils.isEmpty(user.getSports_type()[i]))
				{
					sportIds.add(user.getSports_type()[i]);
					sportNames
							.add(CommonUtils.getDictValue(Integer.parseInt(user.getSports_type()[i]), "sports_type"));
				}
			}
			refreshSportsViews();
		}
	}

	/**
	 * Server keys of the avatar and background images. They start from the user, are replaced by
	 * upload results in submit, and are sent by buildEditParams.
	 */
	String photoKey;
	String backgroundKey;
	private RelativeLayout sportsLayout;
	/**
	 * The open sports popup, or null once it is closed through confirm_btn or a touch. The dismiss
	 * listener reads this field, so it must still be set while dismiss runs.
	 */
	GridPopupWindow sportsPopup;
	User user;
	private RoundImageView avatarView;
	TextView genderText;
	private RelativeLayout birthdayLayout;
	TextView birthdayText;
	private RelativeLayout regionLayout;
	private TextView regionText;
	private String chosenAddress;
	EditText autographEdit;
	/**
	 * City code sent as region_code. It changes only through the region picker or applyUserInfo.
	 */
	private String regionCode;
	/**
	 * Birth date parts with a 1-based month, shared by the date picker, the birthday text and
	 * buildEditParams.
	 */
	int birthYear;
	int birthMonth;
	int birthDay;
	/**
	 * Gender code: 1 for 男 and 2 for 女, set by applyUserInfo and the gender dialog. It is 0 until
	 * one of them runs.
	 */
	int gender;
	boolean canSubmit = true;
}
