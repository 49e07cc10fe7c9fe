/*
 * Collects the fields of a sports activity, checks them, and posts them to the server as one
 * publish request. Taps on the form's rows open the type dialog, the date-time dialog, the
 * location screen and the image picker, and their results are written back into shared fields. A
 * stadium text field queries the server as the user types and fills four index-aligned lists.
 * Publishing runs validateForm, then either uploads the selected images and submits from the
 * upload callback, or submits at once. The canPublish flag is cleared before submission and set
 * again only by the publish callback.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.util.StadiumListCallback;
import com.evmetix.shsports.widget.datatimeselect.DateTimePicker;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.ImageUploader;
import api.RequestCallback;
import api.UploadCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One activity instance owns all form state; the static nested listener and callback classes each
 * hold an explicit reference to it and write its package-private fields directly.
 */
public class SportsPublishyydActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, StadiumListCallback {

	private LinearLayout formLayout;

	private EditText titleEdit;

	private EditText personEdit;

	private EditText remarkEdit;

	TextView sportsTypeText;

	private TextView startTimeText;
	private TextView endTimeText;
	TextView addressText;

	private RadioGroup genderGroup;
	private RadioGroup payGroup;
	private RadioButton genderRadioFirst;
	private RadioButton genderRadioSecond;
	private RadioButton genderRadioThird;

	private RadioButton payRadioOne;
	private RadioButton payRadioTwo;
	private RadioButton payRadioThree;
	private RadioButton payRadioFour;

	private RelativeLayout sportsTypeLayout;
	private LinearLayout extraOptionsLayout;
	private RelativeLayout startTimeLayout;
	private RelativeLayout endTimeLayout;
	private Button publishButton;
	private TextView picPickerText;
	private LinearLayout imageContainer;
	private TextView phoneText;
	private Calendar calendar;

	private String title;
	String address;
	private String remark;
	private String startDatetime;
	private String endDatetime;
	private String personCount;

	/**
	 * Index i of sportsTypes matches index i of sportsTypeNames, so a position chosen in the type
	 * dialog can be mapped back to its dictionary entry.
	 */
	List<Resp6001204> sportsTypes;
	String[] sportsTypeNames;

	String logTag = "SportsPublishyydActivity";

	/**
	 * A value of -1 means no type has been picked yet, and validateForm rejects it; the gender
	 * default of 0 and pay default of 3 match the values set by the first gender radio and the
	 * third pay radio.
	 */
	int sportsType = -1;
	int genderType = 0;
	int payType = 3;

	private boolean expanded = false;

	private RelativeLayout toggleLayout;

	private ImageView toggleIcon;

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	private View locationView;
	private String chosenAddress;
	/**
	 * These three values and selectedImages are passed to the image picker; the picker row is
	 * hidden once three images come back, which matches maxPicCount.
	 */
	private boolean showCamera = true;
	private int maxPicCount = 3;
	private int selectMode = 1;
	ArrayList<String> selectedImages = new ArrayList<String>();
	protected int photoCount;
	/**
	 * Holds the uploaded image URLs joined by "|"; it is read by submitPublish only when
	 * photoCount is non-zero and is replaced with an empty builder after any failed publish.
	 */
	protected StringBuilder photoUrls;
	AutoCompleteTextView shopSearch;
	protected List<String> shopNames = new ArrayList<String>();
	protected List<String> regionCodes = new ArrayList<String>();
	/**
	 * When false, typing in the stadium field does not start a search; an item pick clears it so
	 * the text written by the pick does not query again, and tapping the field sets it back to
	 * true.
	 */
	protected boolean autoSearch = true;
	String shopNameValue = "";
	private ArrayAdapter<String> shopAdapter;
	private String phone;
	private String cityCode = "";
	String regionCode;

	/**
	 * shopCodes, shopNames, regionCodes and shopAddresses are refilled together in
	 * onStadiumListLoaded, so one position refers to the same stadium in each list.
	 */
	List<String> shopCodes = new ArrayList<String>();
	protected String shopCode = "";
	private TextView dialogConfirmText;
	private TextView dialogCancelText;
	AlertDialog dateDialog;
	List<String> shopAddresses = new ArrayList<String>();
	/**
	 * Guards against a second publish while one is in progress; onClick clears it before uploading
	 * or submitting, and only the publish callback sets it back to true.
	 */
	boolean canPublish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishsportsyyd);
		setTitleText(getString(R.string.publishyydTitle));

		// Initialize current date
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		// The date-time picker opens at the current time plus five minutes; validateForm later
		// overwrites these fields with the plain current time.
		minute = calendar.get(Calendar.MINUTE) + 5;

		initViews();
		bindListeners();
		// Views must be looked up before listeners are bound, because bindListeners dereferences
		// every view field.
		loadSportsTypes();
	}

	private void initViews() {
		setTitleText(getString(R.string.publishyydTitle));
		formLayout = (LinearLayout) findView(R.id.publish_yyd_form_lay);
		titleEdit = (EditText) findView(R.id.publish_yyd_title_edit);
		addressText = (TextView) findView(R.id.publish_yyd_address_edit);
		personEdit = (EditText) findView(R.id.publish_yyd_person_edit);
		remarkEdit = (EditText) findView(R.id.publish_yyd_remark_edit);

		sportsTypeText = (TextView) findView(R.id.publish_yyd_type_text);
		startTimeText = (TextView) findView(R.id.publish_yyd_starttime_text);
		endTimeText = (TextView) findView(R.id.publish_yyd_endtime_text);

		genderGroup = (RadioGroup) findView(R.id.genderrequire);
		payGroup = (RadioGroup) findView(R.id.paytyperequire);

		genderRadioFirst = (RadioButton) findView(R.id.gender_radio_first);
		genderRadioSecond = (RadioButton) findView(R.id.gender_radio_second);
		genderRadioThird = (RadioButton) findView(R.id.gender_radio_third);
		payRadioOne = (RadioButton) findView(R.id.payType_radio_one);
		payRadioTwo = (RadioButton) findView(R.id.payType_radio_two);
		payRadioThree = (RadioButton) findView(R.id.payType_radio_three);
		payRadioFour = (RadioButton) findView(R.id.payType_radio_four);

		sportsTypeLayout = (RelativeLayout) findView(R.id.publish_yyd_type_lay);
		startTimeLayout = (RelativeLayout) findView(R.id.publish_yyd_starttime_lay);
		endTimeLayout = (RelativeLayout) findView(R.id.publish_yyd_endtime_lay);
		publishButton = (Button) findView(R.id.publish_btn);
		picPickerText = (TextView) findView(R.id.publish_txt_photo);
		imageContainer = (LinearLayout) findView(R.id.image_container);
		phoneText = (TextView) findView(R.id.publish_yyd_phone_text);
		shopSearch = (AutoCompleteTextView) findView(R.id.publish_yyd_shopsearch_edit);
		locationView = findView(R.id.publish_yyd_getlocation_btn);

		toggleLayout = (RelativeLayout) findViewById(R.id.publishyou_toggle_lay);
		toggleIcon = (ImageView) findViewById(R.id.publishyou_toggle_icon);
		extraOptionsLayout = (LinearLayout) findViewById(R.id.publishyou_options_lay);
	}

	private void bindListeners() {
		sportsTypeLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
		payGroup.setOnCheckedChangeListener(new PayTypeChangeListener(this));
		publishButton.setOnClickListener(this);
		picPickerText.setOnClickListener(this);
		shopSearch.setOnClickListener(this);

		shopSearch.setOnItemClickListener(new ShopItemClickListener(this));

		shopSearch.addTextChangedListener(new ShopSearchWatcher(this));

		locationView.setOnClickListener(this);
		toggleLayout.setOnClickListener(this);
	}

	/**
	 * The upload result arrives in PhotoUploadCallback, which stores the URLs and then calls
	 * submitPublish, so submission waits until the upload callback runs.
	 */
	protected void uploadImages() {
		ImageUploader.upload(selectedImages, new PhotoUploadCallback(this));
	}

	/**
	 * Reads the "sports_type" dictionary, drops its first entry, and copies each remaining item's
	 * label into sportsTypeNames in the same order.
	 */
	private void loadSportsTypes() {
		sportsTypes = CommonUtils.getDictList("sports_type");
		sportsTypes.remove(0);
		sportsTypeNames = new String[sportsTypes.size()];
		for (int i = 0; i < sportsTypes.size(); i++) {
			sportsTypeNames[i] = sportsTypes.get(i).getItem();
		}
	}

	/**
	 * Position 0 is shown as checked, but sportsType stays unchanged until the user taps an item,
	 * which SportsTypeClickListener handles.
	 */
	private void showSportsTypeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(sportsTypeNames, 0,
						new SportsTypeClickListener(this)).create();
		dialog.show();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast and false;
	 * along the way it copies each accepted value into the field that submitPublish reads, so it
	 * must run before any submission.
	 */
	private boolean validateForm() {
		if (titleEdit.getText().toString() == null
				|| "".equals(titleEdit.getText().toString())) {
			DialogUtil.showToast(this, "活动主题不能为空！");
			return false;
		} else {
			title = titleEdit.getText().toString();
		}

		// A non-empty address row is taken as the address; if it is empty, the stadium search text
		// must be non-empty, or validation fails.
		if (addressText.getText().toString() != null
				&& !"".equals(addressText.getText().toString())) {
			address = addressText.getText().toString();
		} else if (shopSearch.getText().toString() == null
				|| "".equals(shopSearch.getText().toString())) {
			DialogUtil.showToast(this, "活动地点不能为空！");
			return false;
		}

		if (sportsType == -1) {
			DialogUtil.showToast(this, "请选择活动类型");
			return false;
		}

		if (startTimeText.getText().toString() == null
				|| "".equals(startTimeText.getText().toString())) {
			DialogUtil.showToast(this, "请选择开始时间！");
			return false;
		} else {
			startDatetime = startTimeText.getText().toString();
			// Removing dashes, spaces and colons and then appending "00" makes the numeric string
			// read by the substring calls below; a twelve-digit yyyyMMddHHmm value becomes
			// fourteen digits.
			startDatetime = startDatetime.replaceAll("-", "");
			startDatetime = startDatetime.replaceAll(" ", "");
			startDatetime = startDatetime.replaceAll(":", "");
			startDatetime = startDatetime + "00";
			// The substrings read the year from positions 0-4, then month, day, hour and minute
			// two digits each, so the check needs more than twelve characters to run.
			if (startDatetime.length() > 12) {
				int year = Integer
						.parseInt(startDatetime.substring(0, 4));
				int month = Integer.parseInt(startDatetime
						.substring(4, 6));
				int day = Integer.parseInt(startDatetime
						.substring(6, 8));
				int hour = Integer.parseInt(startDatetime
						.substring(8, 10));
				int minute = Integer.parseInt(startDatetime
						.substring(10, 12));
				Date now = new Date();
				// Refreshes the shared year to minute fields to the current time, which is where
				// the date-time dialog will open next.
				calendar = Calendar.getInstance();
				this.year = calendar.get(Calendar.YEAR);
				this.month = calendar.get(Calendar.MONTH);
				this.day = calendar.get(Calendar.DAY_OF_MONTH);
				this.hour = calendar.get(Calendar.HOUR_OF_DAY);
				this.minute = calendar.get(Calendar.MINUTE);
				long ms = now.getTime();
				// Calendar months are zero-based, so a parsed month of 06 is set as 5; seconds
				// keep their current value from getInstance.
				calendar.set(year, month - 1, day, hour, minute);
				long times = calendar.getTimeInMillis();
				// A start time equal to or earlier than now is rejected, so the start must be at
				// least one minute ahead once it is rounded to whole minutes.
				if (times <= ms) {
					DialogUtil.showToast(this, "活动开始时间不能小于当前时间");
					return false;
				}
			}
		}
		if (endTimeText.getText().toString() == null
				|| "".equals(endTimeText.getText().toString())) {
			DialogUtil.showToast(this, "请选择结束时间！");
			return false;
		} else {
			endDatetime = endTimeText.getText().toString();
			endDatetime = endDatetime.replaceAll("-", "");
			endDatetime = endDatetime.replaceAll(" ", "");
			endDatetime = endDatetime.replaceAll(":", "");
			endDatetime = endDatetime + "00";
			// Both strings have the same fixed digit layout, so comparing them as longs puts them
			// in time order; an end equal to the start is rejected too.
			if (Long.parseLong(startDatetime) >= Long
					.parseLong(endDatetime)) {
				DialogUtil.showToast(this, "结束时间比开始时间早");
				return false;
			}
		}
		// Rejects an empty count or the exact text "0"; any other text is passed on unchanged as
		// totalperson.
		if (personEdit.getText().toString() == null
				|| "".equals(personEdit.getText().toString())
				|| "0".equals(personEdit.getText().toString())) {
			DialogUtil.showToast(this, "活动人数不能为空,且不能为0。");
			return false;
		} else {
			personCount = personEdit.getText().toString();
		}

		if (remarkEdit.getText().toString() == null
				|| "".equals(remarkEdit.getText().toString())) {
			remark = "";
		} else {
			remark = remarkEdit.getText().toString();
		}
		// The phone must be non-empty and pass CommonUtils.isMobileNumber before it is stored for
		// the request.
		if ("".equals(phoneText.getText().toString())
				|| !CommonUtils.isMobileNumber(phoneText.getText().toString())) {
			DialogUtil.showToast(this, "手机号输入不正确");
			return false;
		} else {
			phone = phoneText.getText().toString();
		}
		// Scans every loaded stadium name, and the last one that contains the current search text
		// sets regionCode.
		if (shopNames.size() != 0) {
			for (int i = 0; i < shopNames.size(); i++) {
				if (shopNames.get(i).contains(shopSearch.getText().toString())) {
					regionCode = regionCodes.get(i);
				}
			}
		}
		if (shopSearch.getText() != null
				&& !shopSearch.getText().equals("") && address == null
				&& (addressText.getText() == null || addressText.getText().equals(""))) {
			DialogUtil.showToast(this, "在该区域未找到该场馆，请重新输入");
			return false;
		}
		return true;
	}

	/**
	 * Builds the parameter map from the fields filled by validateForm and the listeners, then
	 * posts it; the result goes to PublishCallback.
	 */
	final void submitPublish() {
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.PUBLISH_SPORTS);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		if ("".equals(phone)) {
			phone = " ";
		}
		params.put("title", title);
		params.put("sports_type", sportsType + "");
		params.put("address", address);
		params.put("totalperson", personCount);
		params.put("gender", genderType + "");
		params.put("pay_type", payType + "");
		if (!TextUtils.isEmpty(remark))
			params.put("remark", remark);
		if (!TextUtils.isEmpty(shopCode))
			params.put("shop_code", shopCode);
		// The region code is taken in this order: one from a stadium pick or name match, then the
		// city code returned by the location screen, then the app's current city.
		if (regionCode != null && !"".equals(regionCode)) {
			params.put("region_code", regionCode);
		} else if (!TextUtils.isEmpty(cityCode)) {
			params.put("region_code", cityCode);
		} else {
			QSportsApplication.getInstance();
			params.put("region_code", QSportsApplication.getCurrentCity()
					.getCityCode());
		}

		params.put("start_datetime", startDatetime);
		params.put("end_datetime", endDatetime);
		params.put("phone", phone);
		// Photo parameters are sent only after an upload has set photoCount; photonum is the count
		// of successful uploads and photo_url is the "|"-joined list.
		if (photoCount != 0) {
			params.put("photonum", photoCount + "");
			params.put("photo_url", photoUrls.toString());
		}
		HttpClient2.post(this, CommonUtils.buildParams(params),
				ApiConstants.PUBLISH_SPORTS, new PublishCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Taps that come within 500 ms of the previous one are ignored for every button on this
		// screen.
		if (CommonUtils.isFastDoubleClick(500))
			return;
		switch (v.getId()) {
		case R.id.publish_yyd_type_lay:
			showSportsTypeDialog();
			break;
		case R.id.publish_yyd_starttime_lay:
			showDateTimePicker(startTimeText);

			break;
		case R.id.publish_yyd_endtime_lay:
			showDateTimePicker(endTimeText);

			break;
		case R.id.publish_yyd_getlocation_btn:
			startActivityForResult(new Intent(SportsPublishyydActivity.this,
					ChangGuangLocationActivity.class), 200);
			break;
		case R.id.publish_btn:
			if (canPublish) {
				if (validateForm()) {
					// The flag is cleared before loading starts, so a further tap shows the
					// in-progress toast instead of sending a second request.
					canPublish = false;
					// With images selected, the loading dialog stays up through both the upload
					// and the request that PhotoUploadCallback starts afterwards.
					if (selectedImages.size() > 0) {
						DialogUtil.showLoading(this, "正在发布",false);
						uploadImages();
					} else {
						DialogUtil.showLoading(this, "正在发布",false);
						submitPublish();
					}
				}
			} else {
				DialogUtil.showToast(this, "正在发布中，请稍后！");
			}
			break;
		case R.id.publish_txt_photo:
			CommonUtils.pickImages(this, showCamera,
					maxPicCount, selectMode,
					selectedImages, 2);
			break;
		case R.id.publishyou_toggle_lay:
			// Flips the expanded state; the extra options row is shown and its icon changed when
			// expanded, and hidden with the other icon when collapsed.
			expanded = expanded ? false : true;
			if (expanded) {
				extraOptionsLayout.setVisibility(View.VISIBLE);
				toggleIcon.setImageResource(R.drawable.toggle_expand);
			} else {
				extraOptionsLayout.setVisibility(View.GONE);
				toggleIcon.setImageResource(R.drawable.toggle_collapse);
			}
			break;
		case R.id.publish_yyd_shopsearch_edit:
			// Tapping the search field allows typing to trigger stadium searches again after an
			// earlier pick turned them off.
			autoSearch = true;
			break;
		}
	}

	/**
	 * Opens a custom dialog with the date-time picker and writes the chosen text into targetView,
	 * which is either the start row or the end row.
	 */
	private void showDateTimePicker(final TextView targetView) {

		View dateTimeLayout = LayoutInflater.from(this).inflate(
				R.layout.time_picker_layout, null);
		final DateTimePicker picker = new DateTimePicker(dateTimeLayout,
				0);
		picker.screenHeight = CommonUtil.getScreenHeight(this);
		// The picker opens at the shared year to minute fields, which onCreate set and
		// validateForm may have refreshed.
		picker.setDateTime(year, month, day, hour, minute);
		dateDialog = new AlertDialog.Builder(this,
				R.style.CustomProgressDialog).create();
		// The dialog is shown first and its content is set afterwards, so the inflated picker
		// layout replaces the default alert content.
		dateDialog.show();
		dateDialog.setContentView(dateTimeLayout);
		Window window = dateDialog.getWindow();
		int width = CommonUtil.getScreenWidth(SportsPublishyydActivity.this);
		WindowManager.LayoutParams attributes = window
				.getAttributes();
		attributes.dimAmount = 0.5f;
		// The dialog is 95 percent of the screen width; for example, a 1080-pixel screen gives
		// 1080 * 95 / 100 = 1026 pixels.
		attributes.width = width * 95 / 100;
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		window.setAttributes(attributes);
		dialogConfirmText = (TextView) dateTimeLayout
				.findViewById(R.id.publishyou_time_ensure_text);
		dialogCancelText = (TextView) dateTimeLayout
				.findViewById(R.id.publishyou_time_cancel_text);
		// Both listeners dismiss through the shared dateDialog field, which always refers to the
		// most recently opened dialog.
		dialogConfirmText.setOnClickListener(new DateConfirmListener(this, targetView, picker));
		dialogCancelText.setOnClickListener(new DateCancelListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the image picker started in onClick; its result list replaces
		// selectedImages, and each image gets a thumbnail that opens a preview at its own index.
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			selectedImages = data
					.getStringArrayListExtra("select_result");
			// Old thumbnails are removed first, so the row always shows exactly the latest
			// selection.
			imageContainer.removeAllViews();
			for (int i = 0; i < selectedImages.size(); i++) {
				View photoContainer = LayoutInflater.from(this).inflate(
						R.layout.photo_layout, imageContainer, false);
				ImageView photoImage = (ImageView) photoContainer
						.findViewById(R.id.publish_photo_image);
				photoImage.setOnClickListener(new PhotoClickListener(this, i));
				CommonUtils.loadImage(selectedImages.get(i),
						photoImage, 2);
				imageContainer.addView(photoContainer);
			}

			// Hides the picker row once exactly three images are selected, the same number passed
			// as maxPicCount.
			if (selectedImages.size() == 3) {
				picPickerText.setVisibility(View.GONE);
			} else {
				picPickerText.setVisibility(View.VISIBLE);
			}

		}
		// Request code 200 is the location screen; the result code is not checked, only that data
		// came back, and the returned city code takes part in the region fallback in
		// submitPublish.
		if (requestCode == 200 && data != null) {
			chosenAddress = data.getStringExtra("choose_address");
			cityCode = data.getStringExtra("choose_cityCode");
			addressText.setText(chosenAddress);
			
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/**
	 * Rebuilds the four parallel lists from the search result in one loop, then rebinds the
	 * adapter to the names and opens the dropdown.
	 */
	@Override
	public void onStadiumListLoaded(List<StadiumEntity> stadiums) {
		regionCodes.clear();
		shopNames.clear();
		shopCodes.clear();
		shopAddresses.clear();
		for (int i = 0; i < stadiums.size(); i++) {
			regionCodes.add(stadiums.get(i).getRegion_code());
			shopNames.add(stadiums.get(i).getShop_name());
			shopCodes.add(stadiums.get(i).getShop_code());
			shopAddresses.add(stadiums.get(i).getShop_address());
		}
		shopAdapter = new ArrayAdapter<String>(this,
				R.layout.autocompletetextview, shopNames);
		shopSearch.setAdapter(shopAdapter);
		shopSearch.showDropDown();
	}

	@Override
	public void onError(String msg) {

	}

	/**
	 * Maps the three gender radios to the values 0, 1 and 2; any other id leaves genderType
	 * unchanged.
	 */
	private static class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

		final SportsPublishyydActivity activity;

		GenderChangeListener(SportsPublishyydActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.gender_radio_first:
				activity.genderType = 0;
				break;
			case R.id.gender_radio_second:
				activity.genderType = 1;
				break;
			case R.id.gender_radio_third:
				activity.genderType = 2;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Opens a preview of selectedImages at the position of the tapped thumbnail; the position is
	 * fixed when the thumbnail is built in onActivityResult.
	 */
	private static class PhotoClickListener implements View.OnClickListener {

		final SportsPublishyydActivity activity;

		PhotoClickListener(SportsPublishyydActivity activity, int position) {
			this.activity = activity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			CommonUtils.openPhotoPreview(activity, position, true, 2,
					activity.selectedImages, 2);
		}

		private final int position;

	}

	/**
	 * Maps the four pay radios to the values 1 to 4 that submitPublish sends as pay_type.
	 */
	private static class PayTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

		final SportsPublishyydActivity activity;

		PayTypeChangeListener(SportsPublishyydActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.payType_radio_one:
				activity.payType = 1;
				break;
			case R.id.payType_radio_two:
				activity.payType = 2;
				break;
			case R.id.payType_radio_three:
				activity.payType = 3;
				break;
			case R.id.payType_radio_four:
				activity.payType = 4;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Copies the picked stadium's region code, name, address and shop code from the parallel lists
	 * at the same position; the address is also shown in the address row, so validateForm accepts
	 * it.
	 */
	private static class ShopItemClickListener implements AdapterView.OnItemClickListener {

		final SportsPublishyydActivity activity;

		ShopItemClickListener(SportsPublishyydActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Turning off autoSearch first stops the text change caused by the pick from starting
			// another search.
			activity.autoSearch = false;
			if (activity.regionCodes.size() > 0) {
				activity.regionCode = activity.regionCodes.get(position);
				activity.shopNameValue = activity.shopNames.get(position);
				activity.address = activity.shopAddresses.get(position);
				activity.addressText.setText(activity.address);
				LogUtil.log("itemclick", activity.regionCode + "");
				activity.shopCode = activity.shopCodes.get(position);
				activity.address = activity.shopAddresses.get(position);
			}
		}
	}

	/**
	 * Only onTextChanged acts; each change posts its own delayed search, so fast typing can queue
	 * several searches.
	 */
	private static class ShopSearchWatcher implements TextWatcher {

		final SportsPublishyydActivity activity;

		ShopSearchWatcher(SportsPublishyydActivity activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A new Handler is made for each change; the post needs a thread with a Looper, which
			// the UI thread that delivers text changes has.
			new Handler().postDelayed(new DelayedShopSearch(this), 100);
		}
	}

	/**
	 * Runs 100 ms after a text change and reads the field's text at that time, not at the time of
	 * the change.
	 */
	private static class DelayedShopSearch implements Runnable {

		final ShopSearchWatcher watcher;

		DelayedShopSearch(ShopSearchWatcher watcher) {
			this.watcher = watcher;
		}

		@Override
		public void run() {
			// A search starts only if the field is not empty and autoSearch is still true; results
			// come back to onStadiumListLoaded, and the arguments 1 and 5 are passed as they
			// stand.
			if (!TextUtils.isEmpty(watcher.activity.shopSearch.getText())&& watcher.activity.autoSearch) {
				SportsRequests.searchStadiums(watcher.activity,
						watcher.activity.shopSearch.getText().toString(), 1, 5,
						watcher.activity);
			}
		}
	}

	/**
	 * Turns the upload result into photoCount and photoUrls, then submits; failureList is not
	 * read, so submission goes ahead with only the images that uploaded.
	 */
	private static class PhotoUploadCallback implements UploadCallback {

		final SportsPublishyydActivity activity;

		PhotoUploadCallback(SportsPublishyydActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onUploaded(List<String> successList, List<String> failureList) {
			activity.photoUrls = new StringBuilder();
			activity.photoCount = successList.size();
			DialogUtil.showToast(activity, "图片上传成功" + activity.photoCount + "张");
			for (int i = 0; i < successList.size(); i++) {
				activity.photoUrls.append(successList.get(i));
				// A separator goes between entries but not after the last, so three URLs give
				// a|b|c.
				if (i != successList.size() - 1) {
					activity.photoUrls.append("|");
				}
			}
			activity.submitPublish();
		}
	}

	/**
	 * Maps the tapped dialog position to the dictionary entry's integer value, shows its label in
	 * the type row, and closes the dialog.
	 */
	private static class SportsTypeClickListener implements android.content.DialogInterface.OnClickListener {

		final SportsPublishyydActivity activity;

		SportsTypeClickListener(SportsPublishyydActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.sportsType = activity.sportsTypes.get(
					which).getIval();
			activity.sportsTypeText.setText(activity.sportsTypeNames[which]);
			dialog.dismiss();
		}
	}

	/**
	 * Each of the three outcomes sets canPublish back to true, so the form can be sent again after
	 * a failure.
	 */
	private static class PublishCallback implements RequestCallback {

		final SportsPublishyydActivity activity;

		PublishCallback(SportsPublishyydActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFailure(ApiError error) {
			activity.canPublish = true;
			DialogUtil.dismissLoading();
			// The toast is chosen by matching text in the error's string form; an error that
			// matches neither check shows its message after a generic prefix.
			if (error.toString().contains("时间")) {
				DialogUtil.showToast(activity, "发布活动失败,时间选择有误");
			} else if (error.toString().contains("address and shop_code can't Null together")) {
				DialogUtil.showToast(activity,
						"发布活动失败,场馆和地址填写有误");
			} else {
				DialogUtil.showToast(activity, "发布活动失败" + error.message);
			}
			LogUtil.log(activity.logTag, "faile:" + error.message);
			// Clears the uploaded URL list so it is not sent again; photoCount keeps its value.
			activity.photoUrls = new StringBuilder();
		}

		@Override
		public void onError(String error) {
			activity.canPublish = true;
			DialogUtil.dismissLoading();
			DialogUtil.showToast(activity, "发布活动失败");
			activity.photoUrls = new StringBuilder();
		}	

		@Override
		public void onSuccess(String json) {
			activity.canPublish = true;
			DialogUtil.showToast(activity,"发布运动成功,可在我的运动页面取消该运动");
			DialogUtil.dismissLoading();
			// notify the sports list after a one-second delay
			new Handler().postDelayed(new SportsListRefresh(this), 1000);
			// The activity finishes at once; the delayed broadcast still runs because the Handler
			// keeps the Runnable alive.
			activity.finish();
		}

	}

	private static class SportsListRefresh implements Runnable {

		final PublishCallback callback;

		SportsListRefresh(PublishCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			// Sends the "UPDATE_SPORTS_FRAGMENT" action, using the finished activity only as the
			// Context for the broadcast.
			callback.activity.sendBroadcast(new Intent("UPDATE_SPORTS_FRAGMENT"));
		}
	}

	/**
	 * Writes the picker's current date-time text into the row chosen when the dialog was opened,
	 * then closes the dialog; validateForm parses this text later.
	 */
	private static class DateConfirmListener implements View.OnClickListener {

		final SportsPublishyydActivity activity;

		DateConfirmListener(SportsPublishyydActivity activity, TextView textView, DateTimePicker picker) {
			this.activity = activity;
			targetView = textView;
			this.picker = picker;
		}

		private final TextView targetView;
		private final DateTimePicker picker;

		@Override
		public void onClick(View v) {
			targetView.setText(picker.getDateTimeText());
			activity.dateDialog.dismiss();
		}
	}

	/**
	 * Closes the date-time dialog and leaves the target row's text and the shared date fields
	 * unchanged.
	 */
	private static class DateCancelListener implements View.OnClickListener {

		final SportsPublishyydActivity activity;

		DateCancelListener(SportsPublishyydActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dateDialog.dismiss();
		}
	}
}
