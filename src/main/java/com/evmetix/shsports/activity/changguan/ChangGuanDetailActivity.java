/*
 * Shows one venue, looked up by the "id" extra, and then that venue's comments. The detail
 * request's success stores the venue in stadium, fills the text views, and only then starts the
 * comment request, because loadComments needs the venue's cust_id. Until stadium is set, the
 * buttons do nothing. Both requests share the Listener base class, which shows failures as toasts.
 */
package com.evmetix.shsports.activity.changguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.JsonParser;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.health.HealthExamineDetailActivity;
import com.evmetix.shsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.shsports.activity.membercard.MemberCardActivity;
import com.evmetix.shsports.adapter.CommentListAdapter;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆详情 ("id")：场馆 (loadStadiumDetail) 的名称、地址、电话、运动和价格，评论 (loadComments，对象类型 1，按场馆的 cust_id)
 * 经 CommentListAdapter 显示；按钮：预订、场馆会员卡、体质检测、地图。
 */
public class ChangGuanDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The adapter holds this same list, so comments are appended here in place and then announced
	 * with notifyDataSetChanged.
	 */
	private final List<Resp7101403> comments = new ArrayList<Resp7101403>();
	private CommentListAdapter adapter;
	private StadiumEntity stadium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_detail);
		setTitleText("场馆详情");
		adapter = new CommentListAdapter(this, comments);
		((ListView) findViewById(R.id.cg_detail_comments)).setAdapter(adapter);
		for (int id : new int[] { R.id.cg_detail_order, R.id.cg_detail_cards, R.id.cg_detail_health, R.id.cg_detail_map }) {
			findViewById(id).setOnClickListener(this);
		}
		String id = getIntent().getStringExtra("id");
		// A guest sends an empty cust_id instead of null.
		String custId = QSportsApplication.getUserInfo() == null ? "" : QSportsApplication.getUserInfo().getCust_id();
		SportsRequests.loadStadiumDetail(this, id, custId, new Listener() {
			@Override
			public void onSuccess(String body) {
				// Only the first object of the response array becomes the venue.
				stadium = new Gson().fromJson(JsonParser.parseArray(body).optJSONObject(0).toString(), StadiumEntity.class);
				showStadium();
				// Comments are looked up by the venue's cust_id, so they can only be requested
				// after stadium is set.
				loadComments();
			}
		});
	}

	/** The venue's comments, kept under its cust_id as an order's rating (MyPublishPicActivity) stores them. */
	private void loadComments() {
		SportsRequests.loadComments(this, "1", stadium.getCust_id(), "1", "20", new Listener() {
			@Override
			public void onSuccess(String body) {
				JSONArray rows = JsonParser.parseArray(body);
				// A null array adds nothing. Rows are appended without clearing, and this runs
				// once per detail load.
				for (int i = 0; rows != null && i < rows.length(); i++) {
					comments.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp7101403.class));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void showStadium() {
		((TextView) findViewById(R.id.cg_detail_name)).setText(stadium.getShop_name());
		((TextView) findViewById(R.id.cg_detail_address)).setText(stadium.getShop_address());
		((TextView) findViewById(R.id.cg_detail_phone)).setText(phone());
		StringBuilder sports = new StringBuilder();
		// An empty cateids gives an empty sports line. For "3,5", each id goes through parseDouble
		// and an int cast (3.0 becomes 3) and is looked up in the "sports_type" dictionary. An id
		// with no name there is shown as it stands.
		for (String cateId : TextUtils.isEmpty(stadium.getCateids()) ? new String[0] : stadium.getCateids().split(",")) {
			String name = CommonUtils.getDictValue((int) CommonUtils.parseDouble(cateId), "sports_type");
			// A space goes only between names, so the line has no leading or trailing space.
			sports.append(sports.length() == 0 ? "" : " ").append(name == null ? cateId : name);
		}
		((TextView) findViewById(R.id.cg_detail_sports)).setText(sports);
		((TextView) findViewById(R.id.cg_detail_price)).setText("￥" + stadium.getPrice());
	}

	/** The mobile, else the phone, else 114 (as MemberCardAdapter picks the shop's number). */
	private String phone() {
		if (!TextUtils.isEmpty(stadium.getMobile())) {
			return stadium.getMobile();
		}
		return TextUtils.isEmpty(stadium.getPhone()) ? "114" : stadium.getPhone();
	}

	@Override
	public void onClick(View v) {
		// Every target needs the venue, so a click that comes before the detail response is
		// ignored.
		if (stadium == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.cg_detail_order:
			// Ordering and member cards both stop here unless checkLogin returns true.
			if (!CommonUtils.checkLogin(this)) {
				return;
			}
			intent = new Intent(this, ChangGuanOrderBadmintonActivity.class).putExtra("stadium", stadium);
			break;
		case R.id.cg_detail_cards:
			if (!CommonUtils.checkLogin(this)) {
				return;
			}
			intent = new Intent(this, MemberCardActivity.class).putExtra("shop_code", stadium.getShop_code())
					.putExtra("shopname", stadium.getShop_name()).putExtra("StadiumCustid", stadium.getCust_id())
					.putExtra("tel", phone());
			break;
		case R.id.cg_detail_health:
			intent = new Intent(this, HealthExamineDetailActivity.class).putExtra("cust_id", stadium.getCust_id())
					.putExtra("name", stadium.getShop_name()).putExtra("stadium", stadium);
			break;
		// The map button is the only other id registered in onCreate, so default handles it.
		default:
			intent = new Intent(this, ChangGuangLocationActivity.class).putExtra("stadium", stadium).putExtra("map_type", 0);
		}
		startActivity(intent);
	}

	/** Shows the server's refusal or the network fault. */
	private abstract class Listener implements RequestListener {
		@Override
		public void onFailure(String message) {
			DialogUtil.showToast(ChangGuanDetailActivity.this, message);
		}

		@Override
		public void onError(String message) {
			DialogUtil.showToast(ChangGuanDetailActivity.this, "网络错误，请重试");
		}
	}
}
