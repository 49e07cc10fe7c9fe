/*
 * Loads the open cities and sorts them by region_pyf, ignoring case, before RegionAdapter shows
 * them. A tap makes that city the application's region, saves its code, clears chooseCityRequired,
 * broadcasts "qsport_city_change" and closes the screen.
 */
package com.evmetix.shsports.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.RegionAdapter;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

import api.JsonParser;

/**
 * 选择城市：开放的城市按拼音首字母 (A–Z) 排列 (RegionAdapter)；选中的城市成为当前地区并保存，
 * 广播 "qsport_city_change"。
 */
public class CityChoose extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Shared with RegionAdapter. List positions are the positions that onItemClick receives.
	 */
	private final List<Resp6002003> regions = new ArrayList<Resp6002003>();
	private RegionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_choose);
		setTitleText("选择城市");
		adapter = new RegionAdapter(this, regions);
		ListView list = (ListView) findViewById(R.id.city_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		SportsRequests.loadRegionList(this, null, "1", "100", new RequestListener() {
			@Override
			public void onSuccess(String result) {
				JSONArray rows = JsonParser.parseArray(result);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					regions.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp6002003.class));
				}
				// Sorting runs once, after all rows are in. String.valueOf turns a null region_pyf
				// into "null", so such rows sort as if their letter were N.
				Collections.sort(regions, new Comparator<Resp6002003>() {
					@Override
					public int compare(Resp6002003 a, Resp6002003 b) {
						return String.valueOf(a.getRegion_pyf()).compareToIgnoreCase(String.valueOf(b.getRegion_pyf()));
					}
				});
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorMessage) {
				DialogUtil.showToast(CityChoose.this, errorMessage);
			}

			@Override
			public void onError(String errorMessage) {
				// Both the refusal and the network fault show the message as given.
				DialogUtil.showToast(CityChoose.this, errorMessage);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Resp6002003 region = regions.get(position);
		QSportsApplication.getInstance().setRegion(region);
		CommonUtils.saveRegionCode(this, region.getRegion_code());
		// The region is set and saved before the broadcast, so receivers already see the new city.
		QSportsApplication.chooseCityRequired = false;
		sendBroadcast(new Intent("qsport_city_change"));
		finish();
	}
}
