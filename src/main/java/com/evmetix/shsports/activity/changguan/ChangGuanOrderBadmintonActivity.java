/*
 * Offers seven day tabs, starting today. Tapping a tab highlights it and reloads that day's slots
 * into three lists that stay aligned by index. The "next" button turns the checked rows into a
 * CgOrderBadmiton and asks MY_ORDERS for an unpaid order. Only when there is none does it call
 * confirm, which reads membership and opens the confirm screen. onCreate clicks the first tab
 * itself, so day is set before next can read it.
 */
package com.evmetix.shsports.activity.changguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.entities.Resp8501625;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 场馆预订 ("stadium")：今天起七天中某天的场次 (COURT_SLOTS)，选中的场次组成 CgOrderBadmiton，
 * 连同会员卡类型与余额 (loadStadiumCourts，同 RefundManager) 交给 CgOrderFormConfirmActivity。
 * 已有未支付的场馆订单时先提示支付或取消 (CommonUtils.handleOrderFlag)。
 */
public class ChangGuanOrderBadmintonActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar.SUNDAY is 1.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * Index i in slots, workIds and rows always describes the same slot, and the ListView's
	 * checked positions index all three.
	 */
	private final List<Resp8501625> slots = new ArrayList<Resp8501625>();
	private final List<String> workIds = new ArrayList<String>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView slotList;
	private StadiumEntity stadium;
	/**
	 * The first id in cateids, or empty. It is used both for the membership query and as the
	 * order's sport.
	 */
	private String sportsType;
	private Calendar day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_order_badminton);
		stadium = (StadiumEntity) getIntent().getSerializableExtra("stadium");
		setTitleText(stadium.getShop_name());
		// For example, cateids "3,5" gives "3".
		sportsType = TextUtils.isEmpty(stadium.getCateids()) ? "" : stadium.getCateids().split(",")[0];
		slotList = (ListView) findViewById(R.id.order_slots);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows);
		slotList.setAdapter(adapter);
		LinearLayout days = (LinearLayout) findViewById(R.id.order_days);
		// i = 0 is today and i = 6 is six days ahead. Calendar.add carries over month and year
		// ends.
		for (int i = 0; i < 7; i++) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, i);
			TextView dayView = new TextView(this);
			// A Monday has DAY_OF_WEEK 2, so the label ends in WEEK[1].
			dayView.setText(format("MM-dd", date) + "\n" + WEEK[date.get(Calendar.DAY_OF_WEEK) - 1]);
			dayView.setPadding(12, 12, 12, 12);
			// onClick reads this Calendar back as the chosen day.
			dayView.setTag(date);
			dayView.setOnClickListener(this);
			days.addView(dayView);
		}
		findViewById(R.id.order_next).setOnClickListener(this);
		// performClick sends today through onClick, so day is set and the slots load without user
		// input.
		days.getChildAt(0).performClick();
	}

	private static String format(String pattern, Calendar date) {
		return new SimpleDateFormat(pattern).format(date.getTime());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.order_next) {
			next();
			return;
		}
		LinearLayout days = (LinearLayout) findViewById(R.id.order_days);
		for (int i = 0; i < days.getChildCount(); i++) {
			// Only the clicked tab gets the highlight colour. Every other tab is reset to 0.
			days.getChildAt(i).setBackgroundColor(days.getChildAt(i) == v ? getResources().getColor(R.color.venue_day_selected) : 0);
		}
		day = (Calendar) v.getTag();
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.COURT_SLOTS);
		params.put("shop_code", stadium.getShop_code());
		params.put("workdate", format("yyyyMMdd", day));
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.COURT_SLOTS, new Callback() {
			@Override
			public void onSuccess(String body) {
				JSONArray array = JsonParser.parseArray(body);
				// All three lists and the checked positions are cleared together. Otherwise
				// indices from the previous day would point at the wrong slots.
				slots.clear();
				workIds.clear();
				rows.clear();
				slotList.clearChoices();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject row = array.optJSONObject(i);
					Resp8501625 slot = new Gson().fromJson(row.toString(), Resp8501625.class);
					slot.setRealPriceCopy(slot.getRealprice());
					slots.add(slot);
					// The workid is read from the raw JSON row, not from the parsed entity.
					workIds.add(row.optString("workid"));
					// The label shows the time range, the court name and the price.
					rows.add(CommonUtils.formatTime(slot.getStarttime()) + "-" + CommonUtils.formatTime(slot.getEndtime()) + " "
							+ slot.getStadium_name() + " ￥" + slot.getRealprice());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** The slots picked make the order; an unpaid venue order of the user comes first. */
	private void next() {
		if (!CommonUtils.checkLogin(this)) {
			return;
		}
		final CgOrderBadmiton order = new CgOrderBadmiton();
		List<Resp8501625> picked = new ArrayList<Resp8501625>();
		StringBuilder ids = new StringBuilder();
		double price = 0;
		SparseBooleanArray checked = slotList.getCheckedItemPositions();
		// Checked rows are collected in list order. Their workids are joined with commas, and
		// their prices are summed; for example, two slots at 30 give 60 before formatPrice.
		for (int i = 0; i < slots.size(); i++) {
			if (checked.get(i)) {
				picked.add(slots.get(i));
				ids.append(ids.length() == 0 ? "" : ",").append(workIds.get(i));
				price += CommonUtils.parseDouble(slots.get(i).getRealprice());
			}
		}
		// Nothing checked means no order and no request.
		if (picked.isEmpty()) {
			DialogUtil.showToast(this, "请选择场次");
			return;
		}
		order.setStadiumEntity(stadium);
		order.setmDataList(picked);
		order.setmCount(picked.size());
		order.setmWorkidstr(ids.toString());
		order.setmPrice(CommonUtils.formatPrice(price));
		// This read relies on the login check at the top of next.
		order.setmPhone(QSportsApplication.getUserInfo().getMobile());
		order.setmDate(format("MM-dd", day));
		order.setmWeek(WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
		order.setmWorkDate(format("yyyyMMdd", day));
		order.setmSportTypeId(sportsType);
		// The same sport id fills both the type and the category fields.
		order.setmSportCatId(sportsType);
		order.setmSportsCatName(CommonUtils.getDictValue((int) CommonUtils.parseDouble(sportsType), "sports_type"));
		// Asks for at most one of the user's orders with tradetype "7" and orderstate "1". One row
		// is enough to know whether such an order exists.
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.MY_ORDERS);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("tradetype", "7");
		params.put("orderstate", "1");
		params.put("pageno", "1");
		params.put("pagecount", "1");
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.MY_ORDERS, new Callback() {
			@Override
			public void onSuccess(String body) {
				JSONArray unpaid = JsonParser.parseArray(body);
				// When such an order exists, handleOrderFlag gets its id and this order is never
				// confirmed.
				if (unpaid != null && unpaid.length() > 0) {
					CommonUtils.handleOrderFlag(unpaid.optJSONObject(0).optString("id"), ChangGuanOrderBadmintonActivity.this);
				} else {
					confirm(order);
				}
			}
		});
	}

	/** Membership as RefundManager reads it: no row is no member; a card's balance may fall short. */
	private void confirm(final CgOrderBadmiton order) {
		SportsRequests.loadStadiumCourts(this, QSportsApplication.getUserInfo().getCust_id(), stadium.getCust_id(),
				sportsType, new RequestListener() {
					@Override
					public void onSuccess(String body) {
						JSONArray result = JsonParser.parseArray(body);
						Intent intent = new Intent(ChangGuanOrderBadmintonActivity.this, CgOrderFormConfirmActivity.class);
						// A missing or empty array means not a member, and no card extras are
						// added.
						order.setmIsMember(result != null && result.length() > 0);
						if (order.ismIsMember()) {
							QueryMemberRelation member = new Gson().fromJson(result.optJSONObject(0).toString(), QueryMemberRelation.class);
							String type = member.getMembercard_type();
							double balance = CommonUtils.parseDouble(member.getBalance());
							double hours = 0;
							// Booked hours are summed per slot; for example, 0930–1100 adds 11.0 -
							// 9.5 = 1.5.
							for (Resp8501625 slot : order.getmDataList()) {
								hours += hours(slot.getEndtime()) - hours(slot.getStarttime());
							}
							order.setMemberCardType(type);
							// && binds tighter than ||. The balance is compared with the price for
							// types "1" and "12", with the booked hours for "6", and with the slot
							// count for "7". For example, type "7" with balance 2 and three slots
							// is insufficient.
							order.setInSuffBalance(("1".equals(type) || "12".equals(type)) && balance < CommonUtils.parseDouble(order.getmPrice())
									|| "6".equals(type) && hours > balance || "7".equals(type) && order.getmCount() > balance);
							// Only members send cardtype and balance, and balance is the string as
							// received.
							intent.putExtra("cardtype", type).putExtra("balance", member.getBalance());
						}
						startActivity(intent.putExtra("obj", order));
					}

					@Override
					public void onFailure(String message) {
						DialogUtil.showToast(ChangGuanOrderBadmintonActivity.this, message);
					}

					@Override
					public void onError(String message) {
						DialogUtil.showToast(ChangGuanOrderBadmintonActivity.this, "网络错误，请重试");
					}
				});
	}

	/** "0930" or "093000" as hours (9.5). */
	private static double hours(String time) {
		// Characters after the fourth are ignored. A string shorter than four characters throws
		// StringIndexOutOfBoundsException.
		return Integer.parseInt(time.substring(0, 2)) + Integer.parseInt(time.substring(2, 4)) / 60.0;
	}

	/** Shows the server's refusal or the network fault. */
	private abstract class Callback implements RequestCallback {
		@Override
		public void onFailure(ApiError e) {
			DialogUtil.showToast(ChangGuanOrderBadmintonActivity.this, e.message);
		}

		@Override
		public void onError(String message) {
			DialogUtil.showToast(ChangGuanOrderBadmintonActivity.this, "网络错误，请重试");
		}
	}
}
