/*
 * Drives the venue tab. Once the app knows the current region, loadRegionCodes fetches that city's
 * regions and then calls loadVenues(1). Each venue page goes both to the shared stadiums list
 * shown by RowList and to map markers. A page-1 load also clears the old markers and rebuilds the
 * sports-type grid from a cached file. Tapping a type sets sportsType and reloads from page 1.
 * Separately, the location client feeds onLocationChanged, which keeps one "my position" marker.
 * The MapView lifecycle is forwarded from the fragment's callbacks, and onDestroy unregisters the
 * city receiver and stops location.
 */
package com.evmetix.shsports.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.shsports.adapter.SportsTypeAdapter;
import com.evmetix.shsports.adapter.StadiumAdapter2;
import com.evmetix.shsports.entities.CitySportsSortAll;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.Resp6002004;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 场馆：当前地区的场馆 (SportsRequests.loadVenueList)，分页，标在地图上并列在下方 (StadiumAdapter2)，
 * 可按运动类型筛选 (当前地区的运动类型，SportsTypeAdapter)；点一行打开场馆详情。地图上另有 "我的位置"，第一次定位时地图移到该处。
 * 城市切换 (qsport_city_change) 由 CityChangeReceiver 处理。
 */
public class ChangGuanFragmentNew extends Fragment implements AMapLocationListener {

	/**
	 * Used both as the request size and as RowList's page size, so the two must stay equal.
	 */
	static final int PAGE_SIZE = 20;

	MapView mapView;
	AMap aMap;
	GridView typeGrid;
	RowList list;
	/** 列表的场馆 (StadiumAdapter2) */
	final List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();
	/**
	 * The page most recently requested. The load-more button asks for pageNo + 1.
	 */
	int pageNo = 1;
	AMapLocationClient locationClient;
	/** 第一次定位时把地图移到所在位置 */
	boolean firstLocation = true;
	/**
	 * A single marker that is reused for every fix. It is kept separate from markers, so clearing
	 * venues leaves it on the map.
	 */
	Marker locationMarker;
	/** 场馆的标注 */
	final List<Marker> markers = new ArrayList<Marker>();
	/** 运动类型筛选：当前地区的运动类型 (首页配置)，SportsTypeAdapter 补成八格时第八格为 "全部" */
	final List<CitySportsSortAll.SportsType> types = new ArrayList<CitySportsSortAll.SportsType>();
	/** 所选运动类型，"" 为全部 */
	String sportsType = "";
	private CityChangeReceiver cityChangeReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. The returned view is attached by the fragment machinery.
		View view = inflater.inflate(R.layout.frag_changguan, null);
		mapView = (MapView) view.findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap. Its other
		// lifecycle calls are forwarded further down.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// RowList gets the list, its empty-state text, the page size and the load-more click. That
		// click always asks for the page after the last one requested.
		list = new RowList((ListView) view.findViewById(R.id.list), (TextView) view.findViewById(R.id.empty), PAGE_SIZE,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadVenues(pageNo + 1);
					}
				});
		// Hands RowList the adapter, the stadiums list it draws from, and StadiumEntity's class.
		list.showThrough(new StadiumAdapter2(getActivity(), stadiums), stadiums, StadiumEntity.class);
		list.onRowClick(new RowList.RowClick() {
			@Override
			public void onRowClick(JSONObject row, int position) {
				// Reads id from the raw JSON row, since StadiumEntity has no id field.
				startActivity(new Intent(getActivity(), ChangGuanDetailActivity.class).putExtra("id", row.optString("id")));
			}
		});
		typeGrid = (GridView) view.findViewById(R.id.type_grid);
		typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only an exactly eight-entry list treats position 7 as "all". For example, with 8
				// types a tap on position 7 gives "". With 5 types a tap on position 2 gives
				// types.get(2).getId(). Any choice reloads from page 1.
				sportsType = types.size() == 8 && position == 7 ? "" : types.get(position).getId();
				loadVenues(1);
			}
		});

		// One receiver handles both a city change and a successful location broadcast.
		cityChangeReceiver = new CityChangeReceiver(this);
		IntentFilter filter = new IntentFilter("qsport_city_change");
		filter.addAction("location_success");
		getActivity().registerReceiver(cityChangeReceiver, filter);

		// Fixes arrive through onLocationChanged. The client runs until stopLocation.
		locationClient = new AMapLocationClient(getActivity());
		locationClient.setLocationListener(this);
		locationClient.startLocation();
		// If the app already knows a region, loading starts now. Otherwise nothing is fetched
		// here.
		if (QSportsApplication.getInstance().getLocation() != null) {
			loadRegionCodes(getActivity(), QSportsApplication.getInstance().getLocation().getRegion_code());
		}
		return view;
	}

	/**
	 * 标出我的位置；第一次定位时地图移到该处
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored, leaving the marker and camera as they were.
		if (location == null) {
			return;
		}
		LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		if (locationMarker == null) {
			locationMarker = aMap.addMarker(new MarkerOptions().position(position).title("我的位置"));
		} else {
			locationMarker.setPosition(position);
		}
		// Only the first fix moves the camera, at zoom 14. Later fixes just move the marker, so
		// the user's panning is not undone.
		if (firstLocation) {
			firstLocation = false;
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
		}
	}

	/**
	 * 去掉所有场馆标注
	 */
	void clearMarkers() {
		// Removes only venue markers. The location marker is not in this list and stays.
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/**
	 * 运动类型回到 "全部"
	 */
	void resetFilters() {
		// Only clears the field. The caller must call loadVenues(1) for the list and markers to
		// follow.
		sportsType = "";
	}

	/**
	 * 按当前地区重列运动类型：LoadHomeConfigCallback 缓存的首页配置 (region_code → CitySportsSortAll)；尚无缓存时不列
	 */
	@SuppressWarnings("unchecked")
	void showSportsTypes() {
		// Cleared before reading, so a failed read leaves an empty grid rather than the previous
		// region's types.
		types.clear();
		try {
			// Reads a serialized map of region code to CitySportsSortAll from external storage. A
			// missing file, a bad object or an unknown current location all throw, and the catch
			// below swallows the error.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(Environment.getExternalStorageDirectory()
					+ getString(R.string.app_dir) + "sportssort/shsports_sportssort_map.txt"));
			// Looked up by the current region code. A region with no entry adds no types.
			CitySportsSortAll sort = ((Map<String, CitySportsSortAll>) in.readObject())
					.get(QSportsApplication.getInstance().getLocation().getRegion_code());
			in.close();
			if (sort != null) {
				types.addAll(sort.getSportsType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A fresh adapter is set on every call, with the grid and its parent layout, so the grid
		// always shows the current types.
		typeGrid.setAdapter(new SportsTypeAdapter(getActivity(), types, typeGrid, (LinearLayout) typeGrid.getParent()));
	}

	/**
	 * 停止定位
	 */
	void stopLocation() {
		// Nulling the client makes a second call a no-op.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	/**
	 * Removes any given marker. If it was the location marker, the field is cleared, so the next
	 * fix adds a new marker instead of moving a removed one.
	 */
	void removeMarker(Marker marker) {
		if (marker != null) {
			marker.remove();
		}
		if (marker == locationMarker) {
			locationMarker = null;
		}
	}

	/**
	 * 加载城市 cityCode 的区域，存入应用 (各页的区域筛选用)，然后加载当前地区的场馆
	 */
	void loadRegionCodes(Context context, String cityCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("region_code", cityCode);
		HttpClient2.post(context, CommonUtils.buildParams(params), ApiConstants.GET_REGION_LIST, new RequestCallback() {
			@Override
			public void onSuccess(String body) {
				// A null or empty reply yields an empty list.
				JSONArray rows = JsonParser.parseArray(body);
				List<Resp6002004> regions = new ArrayList<Resp6002004>();
				for (int i = 0; rows != null && i < rows.length(); i++) {
					regions.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp6002004.class));
				}
				// An empty reply keeps the region list the app already holds rather than wiping
				// it.
				if (!regions.isEmpty()) {
					QSportsApplication.getInstance().setRegionList(regions);
				}
				// Venues load from page 1 whether or not any regions came back.
				loadVenues(1);
			}

			@Override
			public void onFailure(ApiError e) {
				// Both error paths show the message in the list's empty view instead of a dialog.
				list.showError(e.message);
			}

			@Override
			public void onError(String msg) {
				list.showError(msg);
			}
		});
	}

	/**
	 * 加载当前地区所选运动类型的场馆第 page 页，标在地图上
	 */
	void loadVenues(final int page) {
		// Without a current region nothing is requested, and pageNo keeps its old value.
		Resp6002003 region = QSportsApplication.getInstance().getLocation();
		if (region == null) {
			return;
		}
		// Recorded before the request is sent, so load-more counts from this page even while the
		// reply is pending.
		pageNo = page;
		// Sends the region code, the chosen sports type, the region's longitude and latitude, and
		// the page number and size as strings. The other filters are left blank.
		SportsRequests.loadVenueList(getActivity(), "", region.getRegion_code(), sportsType, "", "", region.getLongitude(), region.getLatitude(),
				page + "", PAGE_SIZE + "", "", new RequestListener() {
					@Override
					public void onSuccess(String result) {
						// RowList parses and shows the page, keyed on "shop_name", and hands back
						// the rows. Null means there is nothing to mark.
						JSONArray rows = list.show(page, result, "shop_name");
						if (rows == null) {
							return;
						}
						// Page 1 replaces all venue markers and refreshes the type grid. Later
						// pages only add markers. For example, two full pages leave 40 venue
						// markers.
						if (page == 1) {
							clearMarkers();
							showSportsTypes();
						}
						for (int i = 0; i < rows.length(); i++) {
							JSONObject row = rows.optJSONObject(i);
							markers.add(aMap.addMarker(new MarkerOptions().title(row.optString("shop_name"))
									.position(new LatLng(row.optDouble("lat"), row.optDouble("lng")))));
						}
					}

					@Override
					public void onFailure(String errorMessage) {
						list.showError(errorMessage);
					}

					@Override
					public void onError(String errorMessage) {
						list.showError(errorMessage);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		// The map is paused before the fragment, mirroring onResume, where the fragment resumes
		// first.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered and location stopped before the map is destroyed, so
		// neither can reach a dead map.
		getActivity().unregisterReceiver(cityChangeReceiver);
		stopLocation();
		mapView.onDestroy();
		super.onDestroy();
	}
}
