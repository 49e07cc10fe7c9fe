/*
 * Lists the current user's sports activities page by page, with pull-down reloading from page one
 * and pull-up fetching the next page. The string pageNo is shared by onResume, both refresh
 * listeners and the request callbacks: callers set it before loadList runs. The callbacks clear
 * the list on page one, append parsed rows, switch between the list and the empty view, and step
 * pageNo back by one on failure. Tapping a row opens the detail screen with the row and a state
 * string chosen from its iscreate flag; a separate button opens the publish screen.
 */
package com.evmetix.shsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.sportsclub.SportsPublishyydActivity;
import com.evmetix.shsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.shsports.adapter.ActivityListAdapter;
import com.evmetix.shsports.entities.Resp8301004;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.widget.OnFooterRefreshListener;
import com.evmetix.shsports.widget.OnHeaderRefreshListener;
import com.evmetix.shsports.widget.PullToRefreshView;
import com.evmetix.shsports.widget.QListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyYueyundongActivity extends BaseActivity  implements OnClickListener {
	PullToRefreshView refreshView;
	ActivityListAdapter adapter;
	private QListView listView;
	RelativeLayout emptyLayout;
	
	/**
	 * Page number kept as a string and sent as "pageno"; arithmetic parses and re-formats it, e.g.
	 * "1" becomes "2" on pull-up.
	 */
	String pageNo = "1";
	/**
	 * Rows per page, sent as "pagecount".
	 */
	private String pageSize = "5";
	String createState = "0";
	
	protected String tag = getClass().getSimpleName();
	/**
	 * The same list instance is handed to the adapter, so changing it and then calling
	 * notifyDataSetChanged is what updates the screen.
	 */
	List<Resp8301004> items = new ArrayList<Resp8301004>();
	protected String state;
	private boolean firstLoad=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_yueyundong);
		initViews();
		bindListeners();
		// This loading dialog is dismissed by whichever of the three request callbacks runs.
		DialogUtil.showLoading(this, "正在查询", true);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the first load happens here, and every
		// return to this screen reloads from page one.
		super.onResume();
		//初始化页数
		pageNo = "1";
		//强制加载
		loadList();
	}

	private void initViews() {
		setTitleText("我的运动");
		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		listView = (QListView) findViewById(R.id.activity_list_lv);
		adapter = new ActivityListAdapter(this, items,true);
		listView.setAdapter(adapter);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyView);
	}
	
	private void bindListeners() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			private Resp8301004 selectedItem;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyYueyundongActivity.this, SportsYYDDetailActivity.class);
				// iscreate "1" maps to "myyyd_create", "2" to "myyyd_applys", and any other
				// non-null value to "myyyd_normal". equals is called on the value, so a null flag
				// is not handled.
				selectedItem = items.get(position);
				createState = selectedItem.getIscreate();
				if(createState.equals("1")){
					state = "myyyd_create";
					} else if(createState.equals("2")){
					state = "myyyd_applys";
					} else{
					state = "myyyd_normal";
				}
				//跳转
				intent.putExtra("item", selectedItem);
				intent.putExtra("myyyyd_state", state);
				MyYueyundongActivity.this.startActivity(intent);
			}
		});
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageNo = "1";
				loadList();
			}
		});
		refreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Advances the page before requesting, e.g. "3" becomes "4"; the failure callbacks
				// undo this step.
				pageNo = (Integer.parseInt(pageNo) + 1) + "";
				loadList();
			}
		});
		//发布运动
		findViewById(R.id.write_weibo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyYueyundongActivity.this, SportsPublishyydActivity.class));
			}
		});
	
	}
	
	
	
	public void onClick(View v) {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Resp8301004 resp = items.get(position);
				Intent intent = new Intent(MyYueyundongActivity.this, SportsYYDDetailActivity.class);
				intent.putExtra("item", resp);
				MyYueyundongActivity.this.startActivity(intent);
			}
		});
		
	}
	
	public void loadList() {
		Map<String,String> params = CommonUtils.getBaseParams(ApiConstants.MY_SPORTS_QUERY);
		params.put("pageno",pageNo);
		params.put("pagecount", pageSize);
		// Always sends "0" for iscreate; the createState field set by item clicks is not used
		// here.
		params.put("iscreate", "0");
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id()); //我的运动的时候使用
		HttpClient2.post(this, CommonUtils.buildParams(params),ApiConstants.MY_SPORTS_QUERY, new RequestCallback() {
					@Override
					public void onSuccess(String response) {
						// Old rows are cleared only once the reply arrives, so they stay visible
						// while a page-one reload is in flight.
						clearIfFirstPage();
						JSONArray array = JsonParser.parseArray(response);
						// A null or empty reply adds nothing; on page one the list was just
						// cleared, so the empty view is shown below.
						if (array != null && array.length() > 0) {
							for (int j = 0; j < array.length(); j++) {
								Resp8301004 resp;
								Gson gson = new Gson();
								try {
									resp = gson.fromJson((array.get(j).toString()), Resp8301004.class);
									items.add(resp);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						if(items == null || items.size()== 0){
							refreshView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}else{
							refreshView.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						LogUtil.log(tag, tag + "请求成功");
						DialogUtil.dismissLoading();
						CommonUtils.stopRefresh(refreshView);
					}
					
					@Override
					public void onFailure(ApiError apiError) {
						LogUtil.log(tag, tag + apiError.message);
						DialogUtil.dismissLoading();
						CommonUtils.stopRefresh(refreshView);
						// Steps the page back, e.g. "4" becomes "3", so the next pull-up asks for
						// the same page again.
						pageNo = (Integer.parseInt(pageNo) - 1) + "";
						DialogUtil.showToast(getApplicationContext(), "查询失败,"+apiError.message);
					}
					
					@Override
					public void onError(String value) {
						LogUtil.log(tag, tag + value);
						DialogUtil.dismissLoading();
						DialogUtil.showToast(getApplicationContext(), "查询失败,"+value);
						CommonUtils.stopRefresh(refreshView);
						pageNo = (Integer.parseInt(pageNo) - 1) + "";
					}
				});
	}
	

	protected void clearIfFirstPage() {
		// Compares the string form, so only the exact text "1" counts as the first page.
		if (pageNo.equals("1")) {
			items.clear();
		}
	}



}
