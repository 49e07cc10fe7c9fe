/*
 * A form for one person who is booking a fitness test. onCreate turns the incoming items into a
 * multiple-choice list and, when a person is passed in, fills the form from that person. onClick
 * either opens a date picker or checks, in order, name, separators, mobile, gender, birthday and
 * items, stopping at the first failure with a toast. It then returns the person and their price
 * total.
 */
package com.evmetix.shsports.activity.health;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.AppointHealthExamPersonInfo;
import com.evmetix.shsports.entities.Resp8701103;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写报名信息：一位预约人员的姓名、手机、性别、生日和所选体检项目。打开时带着项目列表
 * (health_examine_item_list)，修改时还带着该人员 (health_examine_person_info) 和他在列表中的位置
 * (pos)；确定后以 RESULT_OK 返回该人员和 pos (新增为 -1)。
 */
public class HealthExamineInputInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameInput;
	private EditText phoneInput;
	private RadioGroup genderGroup;
	private TextView birthdayView;
	private ListView itemList;
	/**
	 * Never null after onCreate.
	 */
	private ArrayList<Resp8701103> examItems;
	/** yyyyMMdd, as the sign-up sends it */
	String birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_examine_input);
		setTitleText("填写报名信息");
		nameInput = (EditText) findView(R.id.input_name);
		phoneInput = (EditText) findView(R.id.input_phone);
		genderGroup = (RadioGroup) findView(R.id.input_gender);
		birthdayView = (TextView) findView(R.id.input_birthday);
		itemList = (ListView) findView(R.id.input_items);
		birthdayView.setOnClickListener(this);
		findView(R.id.input_submit).setOnClickListener(this);

		@SuppressWarnings("unchecked")
		ArrayList<Resp8701103> items = (ArrayList<Resp8701103>) getIntent().getSerializableExtra("health_examine_item_list");
		// A missing list becomes empty. Submitting then always stops at the "choose items" check.
		examItems = items == null ? new ArrayList<Resp8701103>() : items;
		List<String> labels = new ArrayList<String>();
		for (Resp8701103 item : examItems) {
			labels.add(item.getItem_name() + "  " + CommonUtils.formatPrice(item.getPrice()) + "元");
		}
		itemList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));

		AppointHealthExamPersonInfo person = (AppointHealthExamPersonInfo) getIntent().getSerializableExtra("health_examine_person_info");
		if (person != null) {
			nameInput.setText(person.getName());
			phoneInput.setText(person.getPhone());
			// Gender "2" checks female, and any other value checks male.
			genderGroup.check("2".equals(person.getGender()) ? R.id.input_female : R.id.input_male);
			setBirthday(person.getBirthday());
			for (int i = 0; i < examItems.size(); i++) {
				// An item is checked when the person's stored ids contain its id.
				itemList.setItemChecked(i, person.getAppointItemIdStr().contains(examItems.get(i).getItem_id()));
			}
		}
	}

	/**
	 * Keeps the field and its label in step. birthday must be null or at least eight characters
	 * for onClick's substrings.
	 */
	void setBirthday(String date) {
		birthday = date;
		birthdayView.setText(CommonUtils.formatDate(date));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.input_birthday) {
			// With no birthday, the picker starts at 1 January 1990. The month is zero-based, so
			// "19850312" opens at 1985, 2, 12.
			int year = birthday == null ? 1990 : Integer.parseInt(birthday.substring(0, 4));
			int month = birthday == null ? 0 : Integer.parseInt(birthday.substring(4, 6)) - 1;
			int day = birthday == null ? 1 : Integer.parseInt(birthday.substring(6, 8));
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The picker's month is zero-based, hence the +1; 1985, 2, 12 becomes
					// "19850312".
					setBirthday(String.format("%04d%02d%02d", year, monthOfYear + 1, dayOfMonth));
				}
			}, year, month, day).show();
			return;
		}
		// The sign-up joins a person's fields with "|" and the persons with "#".
		String name = nameInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		if (!checkNotEmpty(nameInput, "请输入姓名！")) {
			return;
		}
		// These are the sign-up's separators, so a name containing them is refused.
		if (name.contains("|") || name.contains("#")) {
			DialogUtil.showToast(this, "姓名不能包含|或#");
			return;
		}
		if (!CommonUtils.isMobileNumber(phone)) {
			DialogUtil.showToast(this, "手机号输入不正确");
			return;
		}
		if (genderGroup.getCheckedRadioButtonId() == -1) {
			DialogUtil.showToast(this, "请选择性别！");
			return;
		}
		if (birthday == null) {
			DialogUtil.showToast(this, "请选择出生日期！");
			return;
		}
		// Ids and prices come from the checked rows; for example, items at 50 and 30 give a total
		// of 80.
		List<String> ids = new ArrayList<String>();
		double total = 0;
		for (int i = 0; i < examItems.size(); i++) {
			if (itemList.isItemChecked(i)) {
				ids.add(examItems.get(i).getItem_id());
				total += CommonUtils.parseDouble(examItems.get(i).getPrice());
			}
		}
		if (ids.isEmpty()) {
			DialogUtil.showToast(this, "请选择体检项目！");
			return;
		}
		AppointHealthExamPersonInfo person = new AppointHealthExamPersonInfo();
		person.setName(name);
		person.setPhone(phone);
		// Any checked button other than female stores "1".
		person.setGender(genderGroup.getCheckedRadioButtonId() == R.id.input_female ? "2" : "1");
		person.setBirthday(birthday);
		person.setAppointItemIdStr(ids);
		person.setTotalPrice(total);
		// pos is echoed back, or -1 when the caller gave none, which marks a new person.
		setResult(RESULT_OK, new Intent().putExtra("health_examine_person_info", person)
				.putExtra("pos", getIntent().getIntExtra("pos", -1)));
		finish();
	}
}
