/*
 * Screen where a logged-in user books a health exam. It takes the exam items, provider id, shop
 * name and stadium from the starting intent, or requests a stadium when none came. Adding or
 * editing a person runs HealthExamineInputInfoActivity with request code 8000, and
 * onActivityResult stores the returned person and recomputes totalCost. Submitting packs all
 * persons into one personinfo string and posts the order, and AddOrderCallback sends that reply to
 * the pay screen or to payOrder. The helper callbacks read and write the package-visible fields
 * stadium, custId, shopName, totalCost and selectedPersons directly.
 */
package com.evmetix.shsports.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.entities.AppointHealthExamPersonInfo;
import com.evmetix.shsports.entities.Resp8701103;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.CustomDialog;
import com.evmetix.shsports.widget.QListView;

import api.ApiConstants;
import api.HttpClient2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 体检报名类
 *
 */
public class HealthExamineAddPersonActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView shopNameView;
	private QListView personList;
	private Button submitButton;
	private ImageView addPersonButton;
	private TextView addPersonLabel;
	private TextView countView;
	TextView totalPriceView;
	private TextView addressView;
	private TextView phoneView;

	/**
	 * Null until it arrives by intent or LoadStadiumCallback sets it; while it is null, submitting
	 * and adding persons only show the tip dialog.
	 */
	StadiumEntity stadium;
	String custId;
	String shopName;

	/**
	 * Rebuilt on every submit click and read by submitOrder, so it holds only the latest
	 * submission.
	 */
	private StringBuffer personInfo;
	int year;
	/**
	 * Sum of every selected person's total price, recomputed after each add or edit;
	 * AddOrderCallback reads it to choose between paying at once and opening the pay screen.
	 */
	Double totalCost = 0.0;

	/**
	 * List positions are sent as "pos" to the input screen and later used to replace the edited
	 * entry, so the order of entries matters.
	 */
	ArrayList<AppointHealthExamPersonInfo> selectedPersons = new ArrayList<AppointHealthExamPersonInfo>();
	ArrayList<Resp8701103> examItems = new ArrayList<Resp8701103>();

	PersonAdapter adapter;

	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_examine_reg);
		QSportsApplication.addActivity(this);

		initData();
	}

	private void initData() {
		this.calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);

		Intent intent = getIntent();

		if (intent != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Resp8701103> lists = (ArrayList<Resp8701103>) intent
					.getSerializableExtra("health_examine_item_list");
			custId = intent.getStringExtra("cust_id");
			shopName = intent.getStringExtra("name");
			stadium = (StadiumEntity) intent.getSerializableExtra("stadium");

			examItems.addAll(lists);
		}

		bindViews();
		setListeners();

		this.setTitleText("报名预约");

		// A stadium from the intent overrides the cust_id and name extras. Without one, a stadium
		// list is requested, and LoadStadiumCallback fills these same fields from its first entry.
		if (stadium != null) {
			custId = stadium.getCust_id();
			shopName = stadium.getShop_name();
			showStadiumInfo();
		} else {
			loadStadium();
		}

		adapter = new PersonAdapter(this);
		personList.setAdapter(adapter);
	}

	private void bindViews() {
		shopNameView = (TextView) findView(R.id.shopNameView);
		personList = (QListView) findView(R.id.personList);
		submitButton = (Button) findView(R.id.submitButton);
		addPersonButton = (ImageView) findView(R.id.addPersonButton);
		addPersonLabel = (TextView) findView(R.id.addPersonLabel);
		countView = (TextView) findView(R.id.countView);
		totalPriceView = (TextView) findView(R.id.totalPriceView);
		addressView = (TextView) findView(R.id.addressView);
		phoneView = (TextView) findView(R.id.phoneView);
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
		addPersonButton.setOnClickListener(this);
		addPersonLabel.setOnClickListener(this);

		personList.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitButton: // 提交报名
			// A fresh buffer on each click keeps a rejected or repeated submit from adding to
			// earlier text.
			personInfo = new StringBuffer();
			int size = selectedPersons.size();

			if (size <= 0) {
				DialogUtil.showToast(this, "请添加预约人员！");
				return;
			}

			if (stadium == null) {
				showTipDialog();
				return;
			}

			int idx = 0;
			for (AppointHealthExamPersonInfo person : selectedPersons) {
				int len = person.getAppointItemIdStr().size();

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < len; i++) {
					// A person's item ids are joined with '&' and get no trailing separator; for
					// example, ids 3 and 7 give "3&7".
					if (i != len - 1) {
						sb.append(person.getAppointItemIdStr().get(i) + "&");
					} else {
						sb.append(person.getAppointItemIdStr().get(i));
					}
				}

				// itemIds|name|phone|gender|birthday#itemIds|name|phone|gender|birthday

				personInfo.append(sb.toString() + "|");
				personInfo.append(person.getName() + "|");
				personInfo.append(person.getPhone() + "|");
				personInfo.append(person.getGender() + "|");
				personInfo.append(person.getBirthday() + "#");

				// Every person's block ends with '#', and on the last person that '#' is deleted;
				// two persons give "3&7|A|p|g|b#5|B|p|g|b".
				if (idx == selectedPersons.size() - 1) {
					personInfo.deleteCharAt(personInfo.length() - 1);
				}
				idx++;
			}

			// 提交订单
			submitOrder();
			break;
		case R.id.addPersonLabel: // 添加预约人员
		case R.id.addPersonButton:
			// Adding a person also needs the stadium, because the input screen is started with its
			// custId.
			if (stadium == null) {
				showTipDialog();
				return;
			}
			Intent intent = new Intent(this, HealthExamineInputInfoActivity.class);

			intent.putExtra("health_examine_item_list", examItems);
			intent.putExtra("cust_id", custId);

			// 8000 is the request code that onActivityResult checks and that ItemClickListener
			// also uses; a new person comes back without "pos".
			startActivityForResult(intent, 8000);
			break;

		case R.id.iv_right:
			startActivity(new Intent(this, MyOrderActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request code, or a cancelled input screen, leaves the list and the total
		// unchanged.
		if (8000 == requestCode && RESULT_OK == resultCode) {
			if (data != null) {
				AppointHealthExamPersonInfo info = (AppointHealthExamPersonInfo) data
						.getSerializableExtra("health_examine_person_info");

				// -1 means a new person, since the add path sets no "pos"; any other value is the
				// index sent by ItemClickListener, and the entry there is replaced.
				int pos = data.getIntExtra("pos", -1);
				if (pos != -1) {
					// update
					selectedPersons.set(pos, info);
				} else {
					selectedPersons.add(info);// add
				}

				// The total is rebuilt from zero rather than adjusted, so an edited person's old
				// price is not counted twice; persons priced 120 and 80 give 200.
				totalCost = 0.0;
				// 计算总金额
				for (AppointHealthExamPersonInfo p : selectedPersons) {
					totalCost += p.getTotalPrice();
				}

				totalPriceView
						.setText(CommonUtils.formatPrice(totalCost + "") + "元");

				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		Map<String, String> params = new HashMap<String, String>();

		params.putAll(CommonUtils.getBaseParams(ApiConstants.HEALTH_EXAM_ORDER));
		// The provider is the stadium's cust_id, while the following cust_id is the logged-in
		// user's own.
		params.put("commprovider", custId);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("personinfo", personInfo.toString());

		HttpClient2.post(this, CommonUtils.buildParams(params),
				ApiConstants.HEALTH_EXAM_ORDER, new AddOrderCallback(this));
	}

	/**
	 * 支付订单
	 * 
	 * @param order_id
	 */
	void payOrder(String order_id) {
		List<String> payCodes = new ArrayList<String>();
		// The single pay code is built around the user's RMB asset code, which AddOrderCallback
		// loads first when it is missing; PayCallback handles the result.
		payCodes.add("1"
				+ "|"
				+ QSportsApplication.getUserInfo().getRMBAssets()
						.getAssets_code() + "|1|0");
		SportsRequests.submitPayCodes(this, order_id, "02050502",
				"1", payCodes, new PayCallback(this));
	}

	private void loadStadium() {
		// LoadStadiumCallback dismisses this loading dialog on success, on failure and on error.
		DialogUtil.showLoading(this, "努力加载中,请稍后...", true);
		SportsRequests.loadStadiumsByCity(this, 1,
				new LoadStadiumCallback(this));
	}

	final void showTipDialog() {
		CustomDialog dialog = new CustomDialog(this, R.style.ButtonDialog);
		// The positive button only closes the dialog through DismissListener, and the screen stays
		// open.
		dialog.setMessage(getResources().getString(R.string.exit_alert)).build()
				.setPositiveButton(getResources().getString(R.string.ok), new DismissListener(this, dialog));

		dialog.showDialog(this);
	}

	final void showStadiumInfo() {
		// An empty address or shop name leaves the layout's text in that view as it is.
		if (!TextUtils.isEmpty(stadium.getShop_address())) {
			addressView.setText(stadium.getShop_address());
		}

		// The phone line prefers the mobile number, then the fixed phone, then a fixed hint text.
		if (!TextUtils.isEmpty(stadium.getMobile())) {
			phoneView.setText(stadium.getMobile());
		} else if (!TextUtils.isEmpty(stadium.getPhone())) {
			phoneView.setText(stadium.getPhone());
		} else {
			phoneView.setText("您可以拨打114查询!");
		}

		if (!TextUtils.isEmpty(stadium.getShop_name())) {
			shopNameView.setText(stadium.getShop_name());
		}
	}
}
