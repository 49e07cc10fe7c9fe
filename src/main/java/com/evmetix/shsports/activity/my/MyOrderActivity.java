/*
 * Shows the user's orders ten per page: pull-down reloads the first page and pull-up asks for the
 * page after pageIndex. loadOrders posts MY_ORDERS with the current filters. A first-page reply
 * replaces the list, later pages are appended, and every outcome stops the refresh indicator. The
 * first load comes from onResume, which also runs on each return to the screen, and the registered
 * "UpdateUI" receiver covers changes made while the screen stays open. Tapping a row opens the
 * matching detail screen with the order itself as an extra.
 */
package com.evmetix.shsports.activity.my;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.OrderListAdapter;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.widget.OnFooterRefreshListener;
import com.evmetix.shsports.widget.OnHeaderRefreshListener;
import com.evmetix.shsports.widget.PullToRefreshView;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单：按订单类型 (filterType) 和状态 (filterState) 分页查询，空为全部。下拉刷新第一页，上拉加载下一页；
 * 在本页取消、退款之后的 "UpdateUI" 广播由 OrderRefreshReceiver 收到，重新加载第一页。
 */
public class MyOrderActivity extends BaseActivity {
	/**
	 * The last page that returned rows. Pull-up requests pageIndex + 1, so this value may only
	 * move when rows actually arrive.
	 */
	int pageIndex = 1;
	String filterType = "";
	String filterState = "";
	private final List<Resp8601104> orders = new ArrayList<Resp8601104>();
	private OrderListAdapter adapter;
	private PullToRefreshView refreshView;
	private OrderRefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		setTitleText("我的订单");
		adapter = new OrderListAdapter(this, orders);
		((ListView) findViewById(R.id.order_list)).setAdapter(adapter);
		// A row opens its order's detail (fitness tests their own), with the code as the row shows it.
		((ListView) findViewById(R.id.order_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Resp8601104 order = orders.get(position);
				// Trade type "12" opens MyPEOrderDetailActivity. The code is shown for type "12"
				// or "7" when validatecode is not empty, so type "7" with an empty code gives
				// false.
				boolean test = "12".equals(order.getTradetype());
				Intent intent = new Intent(MyOrderActivity.this, test ? MyPEOrderDetailActivity.class : MyOrderDetailActivity.class);
				intent.putExtra("item", order);
				intent.putExtra("isShowCode", (test || "7".equals(order.getTradetype())) && !TextUtils.isEmpty(order.getValidatecode()));
				startActivity(intent);
			}
		});
		refreshView = (PullToRefreshView) findViewById(R.id.order_refresh);
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				loadOrders(pageIndex, filterType, filterState);
			}
		});
		refreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadOrders(pageIndex + 1, filterType, filterState);
			}
		});
		refreshReceiver = new OrderRefreshReceiver(this);
		registerReceiver(refreshReceiver, new IntentFilter("UpdateUI"));
	}

	/**
	 * 每次回到本页 (如支付、评价之后) 都重新加载第一页。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is also the screen's first load.
		pageIndex = 1;
		loadOrders(pageIndex, filterType, filterState);
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered in every onCreate, so it is always there to remove.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * 查询第 page 页：第一页替换列表，后面的页追加；有数据时 pageIndex 才前进到该页。
	 */
	void loadOrders(final int page, String tradeType, String orderState) {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.MY_ORDERS);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("tradetype", tradeType);
		params.put("orderstate", orderState);
		params.put("pageno", String.valueOf(page));
		params.put("pagecount", "10");
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.MY_ORDERS, new RequestCallback() {
			@Override
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				// The list is cleared even when page 1 comes back empty, so a refresh with no
				// orders shows an empty list.
				if (page == 1) {
					orders.clear();
				}
				// With pageIndex at 2, a pull-up asks for page 3. An empty reply adds nothing and
				// leaves pageIndex at 2, so the next pull-up asks for page 3 again.
				if (rows != null && rows.length() > 0) {
					pageIndex = page;
					for (int i = 0; i < rows.length(); i++) {
						orders.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp8601104.class));
					}
				}
				adapter.notifyDataSetChanged();
				CommonUtils.stopRefresh(refreshView);
			}

			@Override
			public void onFailure(ApiError e) {
				DialogUtil.showToast(MyOrderActivity.this, e.message);
				CommonUtils.stopRefresh(refreshView);
			}

			@Override
			public void onError(String msg) {
				DialogUtil.showToast(MyOrderActivity.this, "网络错误，请重试");
				CommonUtils.stopRefresh(refreshView);
			}
		});
	}
}
