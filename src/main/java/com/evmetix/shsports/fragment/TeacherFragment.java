/*
 * Shows search results from SportsRequests.searchVenues as markers on an AMap map, under an
 * ExpandTabView with region, sport type, price and system sort drop-downs. onCreateView binds the
 * views, which sets up the map, builds the four filter tabs and binds their listeners, then
 * registers TeacherLocationReceiver for city changes. A filter choice sets regionCode,
 * selectedTypeId or sortOrder, resets pageNumber to 1 and calls loadTeachers. A finished camera
 * move updates the center and searchRadius and calls loadNearbyTeachers. Either request replaces
 * the markers in markers with one per parsed result, and tapping one fills the info panel from the
 * object it carries.
 */
package com.evmetix.shsports.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.Resp6002004;
import com.evmetix.shsports.entities.Resp7101303;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.ExpandTabView;
import com.evmetix.shsports.widget.OnDetailSelectedListener;
import com.evmetix.shsports.widget.OnIndexSelectedListener;
import com.evmetix.shsports.widget.PullToRefreshView;
import com.evmetix.shsports.widget.ViewSingle;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 限免和教练的数据显示在这里
 */
public class TeacherFragment extends Fragment implements AMapLocationListener,
        OnCameraChangeListener, OnMapClickListener, OnMarkerClickListener {
	private MapView mapView;
	private RelativeLayout emptyView;

	private TextView titleView;
	private RatingBar ratingBar;
	private TextView priceView;
	private ImageView photoView;
	private TextView scoreView;
	private TextView courseView;
	private TextView distanceView;
	private TextView addressView;

	private PullToRefreshView refreshView;
	private LinearLayout infoLayout;
	private UiSettings uiSettings;
	/**
	 * Map from mapView; it is only set, and initMap only run, when the layout has a map view.
	 */
	AMap aMap;
	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private TeacherLocationReceiver cityChangeReceiver;

	// 默认的分页大小
	private int pageSize = 10;
	private LinearLayout tabContainer;
	private HorizontalScrollView scrollView;

	protected String tag = getClass().getSimpleName();
	/**
	 * Last marker added by addMarker or matched in onMarkerClick; showInfo reads the object it
	 * carries.
	 */
	private Marker clickedMarker;
	private AMapLocationClient locationClient;

	/**
	 * Search center: set from the first location fix, then from each camera target in
	 * onCameraChangeFinish, and sent with every request.
	 */
	double latitude;
	double longitude;
	private int categoryId = 0;
	/**
	 * Sort code sent to the search: 0 default, 1 nearest, 2 best rated, 3 price high to low, 4
	 * price low to high, as set by sortBy.
	 */
	int sortOrder = 0;
	int pageNumber = 1;
	/**
	 * Region filter; stays 0 until a region is picked.
	 */
	int regionCode = 0;
	private int defaultPageSize = 10;
	boolean initialized = true;
	/**
	 * Markers of the current results only, so clearTeachers removes these and no others.
	 */
	private List<Marker> markers = new ArrayList<Marker>();

	ExpandTabView expandTabView;
	private ArrayList<View> tabViews = new ArrayList<View>();
	ViewSingle regionView;
	private ViewSingle sportTypeView;
	private ViewSingle priceSortView;
	private ViewSingle systemSortView;
	private ArrayList<String> tabTitles = new ArrayList<String>();

	/**
	 * Entry i of regions has its name at regionNames position i + 1, after the leading 不限.
	 */
	List<Resp6002004> regions = new ArrayList<Resp6002004>();// 区域编号
	// 运动类型列表
	Map<String, Resp6001204> sportItems = new HashMap<String, Resp6001204>();
	/**
	 * Index-aligned with typeNames: typeIds.get(k) is the sport id whose name is typeNames.get(k).
	 */
	ArrayList<String> typeIds;
	ArrayList<String> typeNames;
	/**
	 * Sport type filter; 0 means no type.
	 */
	int selectedTypeId = 0;
	ArrayList<String> regionNames = new ArrayList<String>();
	/**
	 * Only the first location fix moves the camera; onLocationChanged clears this flag.
	 */
	private boolean firstLocation = true;
	private float defaultZoom = 14.0f;
	/**
	 * Map scale per pixel from getScalePerPixel at lastZoom; onCameraChangeFinish rescales it by a
	 * power of two per zoom step.
	 */
	private float scalePerPixel;
	private float lastZoom;
	/**
	 * Half the screen height in map units; it is sent multiplied by 32 as the search distance.
	 */
	int searchRadius;
	private int tabIndex = 0;
	/**
	 * Highlighted tab in the bar from buildTabs; selectedTabTag holds its position, which
	 * loadNearbyTeachers sends as the sport type.
	 */
	TextView selectedTab;
	int selectedTabTag = 0;
	private boolean listVisible = true;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.activity_main_map, null);
		bindViews(fragmentView);
		initState();
		// MapView needs the fragment's lifecycle forwarded: onCreate here, then onResume, onPause,
		// onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstanceState);

		// 注册城市切换receiver
		cityChangeReceiver = new TeacherLocationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("qsport_city_change");
		getActivity().registerReceiver(cityChangeReceiver, filter);
		// 启动时的城市切换广播在本页创建之前已发出：地区已确定时现在加载一次
		if (QSportsApplication.getInstance().getLocation() != null) {
			cityChangeReceiver.onReceive(getActivity(), null);
		}

		return fragmentView;
	}

	private void initState() {

	}

	/**
	 * Builds the drop-downs in the order region, type, price, system. The listeners set titles at
	 * indexes 0, 1, 2 and 3, so that order must hold. loadRegions and createTypeView always create
	 * their views, so the null checks keep all four tabs.
	 */
	private void initExpandTab() {
		// 读取地区编码
		loadRegions();
		// 建立运动类型
		createTypeView();
		// 建立价格排序和系统排序
		createPriceView();
		createSortView();
		tabViews.clear();
		tabTitles.clear();
		if (regionView != null) {
			tabViews.add(regionView);
			tabTitles.add("全部区域");
		}
		if (sportTypeView != null) {
			tabViews.add(sportTypeView);
			tabTitles.add("运动类型");
		}
		tabViews.add(priceSortView);
		tabTitles.add("价格排序");
		tabViews.add(systemSortView);
		tabTitles.add("系统排序");
		expandTabView.setValue(tabTitles, tabViews);
		// Restores a preselected type as the title of tab 1; sportItems is keyed by the id as a
		// string, so id 5 looks up "5".
		if (selectedTypeId != 0 && sportItems != null
				&& sportItems.get(selectedTypeId + "") != null)
			expandTabView.setTitle(sportItems.get(selectedTypeId + "").getItem(), 1);

		expandTabView.setOnButtonClickListener(new OnIndexSelectedListener() {

			@Override
			public void onIndexSelected(int tabIndex) {
				expandTabView.requestLayout();
				int[] location = new int[2];
				expandTabView.getLocationOnScreen(location);
			}
		});
	}

	/**
	 * Must run after initExpandTab, since it dereferences all four ViewSingle fields.
	 */
	private void bindSelectListeners() {
		regionView.setOnSelectListener(new OnDetailSelectedListener() {
			@Override
			public void onDetailSelected(String text, String value,
					int groupPosition, int childPosition) {
				LogUtil.log("mRegionCode==", regionCode);
				// Position 0 is the "不限" entry that loadRegions puts first, so it falls back to
				// the code of the region in force. Any other position is shifted by one into regions. An
				// empty code leaves regionCode unchanged, and a non-numeric one throws
				// NumberFormatException.
				if (groupPosition == 0) {
					if (!TextUtils.isEmpty(QSportsApplication.getInstance().getLocation()
							.getRegion_code())) {
						regionCode = Integer.parseInt(QSportsApplication.getInstance()
								.getLocation().getRegion_code());
					}
				} else {
					if (!TextUtils.isEmpty(regions.get(groupPosition - 1)
							.getRegion_code())) {
						regionCode = Integer.valueOf(regions.get(
								groupPosition - 1).getRegion_code());
					}
				}
				// Each filter change restarts at page 1 and reloads, then shows the choice as the
				// tab title and calls onPressBack on the tab view.
				pageNumber = 1;
				loadTeachers();
				expandTabView.setTitle(value, 0);
				expandTabView.onPressBack();
			}
		});

		sportTypeView.setOnSelectListener(new OnDetailSelectedListener() {
			@Override
			public void onDetailSelected(String text, String value,
					int groupPosition, int childPosition) {
				// Maps the picked name back to its id through the aligned lists. A name missing
				// from typeNames gives index -1, and get then throws. An empty id clears the type
				// filter to 0.
				int index = typeNames.indexOf(value);
				String typeId = typeIds.get(index);
				if (!TextUtils.isEmpty(typeId))
					selectedTypeId = Integer.parseInt(typeId);
				else
					selectedTypeId = 0;
				pageNumber = 1;
				loadTeachers();
				expandTabView.setTitle(value, 1);
				expandTabView.onPressBack();

			}
		});

		systemSortView.setOnSelectListener(new OnDetailSelectedListener() {

			@Override
			public void onDetailSelected(String detailType, String value,
					int groupPosition, int childPosition) {
				// Among these labels only 离我最近 (1) and 好评优先 (2) give a nonzero sortOrder; 综合推荐, 教练
				// and 陪练 give 0. The title goes to tab 3.
				sortBy(value, 3);
			}
		});

		priceSortView.setOnSelectListener(new OnDetailSelectedListener() {

			@Override
			public void onDetailSelected(String detailType, String value,
					int groupPosition, int childPosition) {
				// The price labels take the system sort's price codes 3 and 4; 不限 and 免费 give 0.
				sortBy(value, 2);
			}
		});

	}

	/**
	 * Sorts the teachers by a sort label, shown as the title of filter tab 'tab', and reloads page 1.
	 */
	void sortBy(String value, int tab) {
		// Matches the label exactly: 价格从低到高 from the price tab gives sortOrder 4 and a title on
		// tab 2, and any unknown label gives 0.
		if ("离我最近".equals(value))
			sortOrder = 1;
		else if ("好评优先".equals(value)) {
			sortOrder = 2;
		} else if ("价格从高到低".equals(value))
			sortOrder = 3;
		else if ("价格从低到高".equals(value))
			sortOrder = 4;
		else
			sortOrder = 0;
		pageNumber = 1;
		loadTeachers();
		expandTabView.setTitle(value, tab);
		expandTabView.onPressBack();
	}

	public void loadRegions() {
		// Takes the cached region list when there is one; otherwise the field keeps its current
		// list, which starts empty.
		if (QSportsApplication.getInstance().getRegionList() != null)
			regions = QSportsApplication.getInstance().getRegionList();
		int counts = regions.size();
		// With no region in force yet, the city change (qsport_city_change) loads them.
		if (counts == 0 && QSportsApplication.getInstance().getLocation() != null) {
			loadRegionCodes(getActivity(), QSportsApplication.getInstance().getLocation()
					.getRegion_code());
		}
		regionNames.clear();
		// Builds counts + 1 names with 不限 first, so 3 regions give 不限 and then the three names.
		// With no regions, only 不限 shows until the fetch refills the list.
		for (int i = 0; i < counts + 1; i++) {
			if (i == 0) {
				regionNames.add("不限");
			} else {
				regionNames.add(regions.get(i - 1).getRegionname());

			}
		}
		// The same regionNames list is passed as both labels and values; loadRegionCodes clears
		// and refills this same list before calling refreshData.
		regionView = new ViewSingle(getActivity(), regionNames, regionNames);
	}

	public void createPriceView() {
		List<String> priceSorts = new ArrayList<String>();
		priceSorts.add("不限");
		priceSorts.add("免费");
		priceSorts.add("价格从低到高");
		priceSorts.add("价格从高到低");
		priceSortView = new ViewSingle(getActivity(), priceSorts, priceSorts);
	}

	public void createTypeView() {
		typeIds = new ArrayList<String>();
		typeNames = new ArrayList<String>();
		// typeNames is handed to the view here while empty and is filled in place by
		// refreshTypeView, which then calls refreshData.
		sportTypeView = new ViewSingle(getActivity(), typeNames, typeNames);
		refreshTypeView();
	}

	/**
	 * Rebuilds the type lists in place from sportItems and refreshes the drop-down, also when the
	 * sports arrive (TeacherLocationReceiver).
	 */
	void refreshTypeView() {
		typeIds.clear();
		typeNames.clear();
		if (sportItems != null && sportItems.keySet() != null) {
			for (String id : sportItems.keySet()) {
				typeIds.add(id);
			}
			// Ids sort as strings, so "10" comes before "2"; typeNames is then filled in that same
			// order to stay aligned.
			Collections.sort(typeIds);
			for (String id : typeIds) {
				typeNames.add(sportItems.get(id).getItem());
			}
		}
		sportTypeView.refreshData();
	}

	public void createSortView() {
		List<String> sysSorts = new ArrayList<String>();
		sysSorts.add("综合推荐");
		sysSorts.add("离我最近");
		sysSorts.add("好评优先");
		sysSorts.add("教练");
		sysSorts.add("陪练");
		systemSortView = new ViewSingle(getActivity(), sysSorts, sysSorts);
	}

	/**
	 * This local list shadows the regions field. The callback stores its results in the
	 * application cache, in the field and in regionNames.
	 */
	private void loadRegionCodes(final Context context, String parentRegionCode) {

		final ArrayList<Resp6002004> regions = new ArrayList<Resp6002004>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("region_code", parentRegionCode);
		HttpClient2.post(context,
				CommonUtils.buildParams(params),
				ApiConstants.GET_REGION_LIST, new RequestCallback() {
					@Override
					public void onSuccess(String body) {
						LogUtil.log("getRegionCodeList", "result" + body);
						JSONArray array = JsonParser.parseArray(body);
						int length = 0;
						// A body that does not parse to an array adds nothing.
						if (array != null) {
							length = array.length();
							for (int i = 0; i < length; i++) {
								Resp6002004 region = new Resp6002004();
								Gson gson = new Gson();
								try {
									region = gson.fromJson(array.getJSONObject(
											i).toString(), Resp6002004.class);
									regions.add(region);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// Only a non-empty result replaces the cached list, the field and the
						// names. An empty result, a failure or an error leaves the earlier regions
						// as they were.
						if (regions != null && regions.size() > 0) {
							QSportsApplication.getInstance().setRegionList(regions);
							TeacherFragment.this.regions = regions;
							int counts = regions.size();

							regionNames.clear();
							for (int i = 0; i < counts + 1; i++) {
								if (i == 0) {
									regionNames.add("不限");
								} else {
									regionNames.add(regions.get(i - 1)
											.getRegionname());

								}
							}
							// The drop-down shows the rebuilt names only after this call.
							regionView.refreshData();
						}
					}

					@Override
					public void onFailure(ApiError error) {
						LogUtil.log("getRegionCodeList", error.message);

					}

					@Override
					public void onError(String error) {
						LogUtil.log("getRegionCodeList", error);

					}
				});
	}

	/**
	 * Finds infoLayout before hideInfo, which dereferences it. The map is set up only when the
	 * layout has one. The filter tabs and their listeners are built last, after expandTabView is
	 * found.
	 */
	private void bindViews(View fragmentView) {
		expandTabView = (ExpandTabView) fragmentView
				.findViewById(R.id.expandtab_view);
		scrollView = (HorizontalScrollView) fragmentView
				.findViewById(R.id.horizontalScrollView1);
		tabContainer = (LinearLayout) fragmentView.findViewById(R.id.lin_tab);
		emptyView = (RelativeLayout) fragmentView.findViewById(R.id.rl_empty);
		refreshView = (PullToRefreshView) fragmentView
				.findViewById(R.id.pull_refresh_view);
		mapView = (MapView) fragmentView.findViewById(R.id.map);
		infoLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_info);
		hideInfo();
		titleView = (TextView) fragmentView.findViewById(R.id.masterName);
		ratingBar = (RatingBar) fragmentView.findViewById(R.id.ratingbar);
		priceView = (TextView) fragmentView.findViewById(R.id.coursePrice);
		photoView = (ImageView) fragmentView.findViewById(R.id.photo);
		scoreView = (TextView) fragmentView.findViewById(R.id.txtRatingscore);
		courseView = (TextView) fragmentView.findViewById(R.id.course);
		distanceView = (TextView) fragmentView.findViewById(R.id.distance);
		addressView = (TextView) fragmentView.findViewById(R.id.address);
		if (mapView != null) {
			aMap = mapView.getMap();
			initMap();
		}

		// 初始化选择栏目
		initExpandTab();
		bindSelectListeners();

	}

	private void showInfo() {
		infoLayout.setVisibility(View.VISIBLE);
		// Only a Resp7101303 fills the texts. A marker carrying anything else, such as the empty
		// string from moveToLocation, shows the panel with whatever it held before.
		if (clickedMarker.getObject() instanceof Resp7101303) {
			Resp7101303 teacher = (Resp7101303) clickedMarker.getObject();
			titleView.setText(teacher.getShop_name());
			// The score string is parsed for the stars and also shown as text; the distance is
			// shown with an m suffix, e.g. 350m.
			ratingBar.setRating((float) CommonUtils.parseDouble(teacher.getShop_score()));
			scoreView.setText(teacher.getShop_score());
			priceView.setText(CommonUtils.formatPrice(teacher.getPrice()));
			CommonUtils.loadImage(teacher.getPhotokey(), photoView, 1);
			distanceView.setText(teacher.getDistance() + "m");
			addressView.setText(teacher.getShop_address());
		}
		infoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void hideInfo() {
		infoLayout.setVisibility(View.GONE);
	}

	/**
	 * Removes the markers of the previous search from the map.
	 */
	private void clearTeachers() {
		// The marker from moveToLocation is not in markers and stays on the map.
		for (Marker marker : markers)
			marker.remove();
		markers.clear();
		hideInfo();
	}

	/**
	 * Shows one search result as a marker; tapping it fills the info panel.
	 */
	private void showTeacher(Resp7101303 teacher) {
		// addMarker also makes this the clickedMarker, so after a load clickedMarker is the last
		// result shown.
		markers.add(addMarker(teacher.getShop_name(), CommonUtils.parseDouble(teacher.getLat()),
				CommonUtils.parseDouble(teacher.getLng()), false, teacher));
	}

	/**
	 * 加载导航栏
	 */
	final void buildTabs() {
		tabContainer.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		tabContainer.setPadding(CommonUtil.dp2px(getActivity(), 5), 0,
				CommonUtil.dp2px(getActivity(), 5), 0);
		// Adds one 70 by 40 dp tab per sport item, looked up by the position keys "0" to size - 1,
		// so sportItems needs those keys or getItem fails on null. Tab 0 starts highlighted and
		// selected.
		if (sportItems != null)
			for (int i = 0; i < sportItems.size(); i++) {

				TextView tabView = new TextView(getActivity());
				Resp6001204 sportItem = sportItems.get(i + "");
				tabView.setTag(i);
				tabView.setGravity(Gravity.CENTER);
				tabView.setText(sportItem.getItem());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						CommonUtil.dp2px(getActivity(), 70), CommonUtil.dp2px(getActivity(), 40));

				tabView.setLayoutParams(params);
				tabView.setPadding(CommonUtil.dp2px(getActivity(), 5), 0,
						CommonUtil.dp2px(getActivity(), 5), 0);
				if (i != 0) {
					tabView.setTextColor(getResources().getColor(
							R.color.nav_inactive_text));
				} else {
					tabView.setTextColor(getResources().getColor(
							R.color.golden_orange));
					selectedTab = tabView;
				}
				tabView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap on another tab swaps the highlight colors, records its position as
						// selectedTabTag and reloads nearby results; a tap on the current tab does
						// nothing.
						if (v.getTag() != null && selectedTab != null
								&& selectedTab.getTag() != null) {
							if (v.getTag() != selectedTab.getTag()) {
								((TextView) v)
										.setTextColor(getResources().getColor(
												R.color.golden_orange));
								selectedTab.setTextColor(getResources()
										.getColor(R.color.nav_inactive_text));
								selectedTab = ((TextView) v);
								selectedTabTag = (Integer) v.getTag();
								loadNearbyTeachers();
							}
						}
					}
				});
				tabContainer.addView(tabView);
			}
		tabContainer.requestLayout();
	}

	private void initMap() {
		// Zooms to defaultZoom before setupMapOptions reads getScalePerPixel, so the stored scale
		// and lastZoom both match zoom 14 as the baseline for onCameraChangeFinish.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
		uiSettings = aMap.getUiSettings();
		aMap.setTrafficEnabled(true);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		setupMapOptions(false);
	}

	private void setupMapOptions(boolean isTest) {

		uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示

		aMap.setMyLocationEnabled(true);
		aMap.setOnCameraChangeListener(this);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setAllGesturesEnabled(true);

		scalePerPixel = aMap.getScalePerPixel();
		lastZoom = defaultZoom;
	}

	/**
	 * The location marker is not added to markers and carries an empty string, so a tap on it
	 * shows no result data.
	 */
	public void moveToLocation(double latitude, double longitude) {
		LatLng center = new LatLng(latitude, longitude);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(center));
		addMarker("", latitude, longitude, false, "");
	}

	/**
	 * Each call adds a new marker, attaches object for showInfo and makes the marker
	 * clickedMarker.
	 */
	public Marker addMarker(String title, double lat, double lng,
			boolean draggable, Object object) {
		MarkerOptions mo = new MarkerOptions();
		mo.draggable(draggable);
		mo.position(new LatLng(lat, lng));
		clickedMarker = aMap.addMarker(mo);
		clickedMarker.setObject(object);
		return clickedMarker;
	}

	@Override
	public void onDestroy() {
		// Forwards destroy to the map, unregisters the receiver registered in onCreateView and
		// releases the location client.
		super.onDestroy();
		mapView.onDestroy();
		getActivity().unregisterReceiver(cityChangeReceiver);
		stopLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	public void stopLocation() {
		// Nulling the client makes a later call do nothing.
		if (locationClient != null)
			locationClient.onDestroy();
		locationClient = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		hideInfo();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A tapped search result becomes the current marker.
		for (Marker result : markers)
			if (result.getPosition().latitude == marker.getPosition().latitude
					&& result.getPosition().longitude == marker.getPosition().longitude)
				clickedMarker = result;
		// Show the info panel when the current marker is clicked.
		if (marker.getPosition().latitude == clickedMarker.getPosition().latitude
				&& marker.getPosition().longitude == clickedMarker
						.getPosition().longitude) {
			showInfo();
		}
		// Returning false leaves AMap's default marker handling in place.
		return false;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Only the first non-null fix sets the center and moves the camera at defaultZoom;
			// later fixes are ignored.
			if (firstLocation) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				firstLocation = false;
				// 设置定位的默认位置
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						latitude, longitude), defaultZoom));
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Reloads when the zoom differs from defaultZoom or the center moves into another whole
		// degree, since coordinates are truncated to int. At zoom 14, a pan from latitude 31.2 to
		// 31.9 does not reload.
		if (position.zoom != defaultZoom
				|| (int) latitude != (int) position.target.latitude
				|| (int) longitude != (int) position.target.longitude) {
			// Each zoom level halves or doubles the scale: from zoom 14 to 15, a scale of 10
			// becomes 10 / 2^1 = 5. With a 1920 px screen, searchRadius becomes 960 * 5 = 4800,
			// and the request sends 4800 * 32 = 153600.
			scalePerPixel = (float) (scalePerPixel / Math.pow(2,
					position.zoom - lastZoom));
			searchRadius = (int) (CommonUtil.getScreenHeight(getActivity()) / 2 * scalePerPixel);
			// lastZoom and the center are stored before the request, so the next change is
			// measured from here.
			lastZoom = position.zoom;
			latitude = position.target.latitude;
			longitude = position.target.longitude;
			loadNearbyTeachers();
		}
	}

	/**
	 * Sends every filter as a string, with 0 for unset ones, along with the camera center and
	 * searchRadius times 32 as the distance.
	 */
	final void loadTeachers() {
		// 如果有过滤条件，记得填充过滤条件
		SportsRequests.searchVenues(getActivity(), "", regionCode + "",
				selectedTypeId + "", categoryId + "", sortOrder + "",
				CommonUtils.formatCoordinate(longitude) + "",
				CommonUtils.formatCoordinate(latitude) + "", pageNumber + "", pageSize
						+ "", (searchRadius * 32) + "",
				new RequestListener() {

					@Override
					public void onSuccess(String responseBody) {
						if (responseBody != null) {
							JSONArray jsonArray = JsonParser
									.parseArray(responseBody);
							Gson gson = new Gson();
							// Old markers are cleared only once a body arrives, so a failure or
							// error keeps the previous results on the map.
							clearTeachers();
							for (int i = 0; i < jsonArray.length(); i++) {
								Resp7101303 teacher = null;
								try {
									teacher = gson.fromJson(jsonArray.get(i)
											.toString(), Resp7101303.class);
									showTeacher(teacher);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}

					}

					@Override
					public void onFailure(String error) {

					}

					@Override
					public void onError(String error) {

					}
				});
	}

	final void loadNearbyTeachers() {
		// 如果有过滤条件，记得填充过滤条件
		SportsRequests.searchVenues(getActivity(), "", "", selectedTabTag
				+ "", "", "",
				CommonUtils.formatCoordinate(longitude) + "",
				CommonUtils.formatCoordinate(latitude) + "", "1", 
				 "1000000", (searchRadius * 32)
						+ "", new RequestListener() {

					@Override
					public void onSuccess(String responseBody) {
						if (responseBody != null) {
							JSONArray jsonArray = JsonParser
									.parseArray(responseBody);
							Gson gson = new Gson();
							clearTeachers();
							for (int i = 0; i < jsonArray.length(); i++) {
								Resp7101303 teacher = null;
								try {
									teacher = gson.fromJson(jsonArray.get(i)
											.toString(), Resp7101303.class);
									showTeacher(teacher);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}

					}

					@Override
					public void onFailure(String error) {

					}

					@Override
					public void onError(String error) {

					}

				});

	}

	/**
	 * 显示门店列表
	 */
	public void showList() {
		// Does nothing until bindViews has found both views; showList shows the refresh view and
		// showMap shows the empty view in its place.
		if(refreshView!=null&&emptyView!=null){
		refreshView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		listVisible = true;}
	}

	/**
	 * 显示门店地图
	 */
	public void showMap() {
		if(refreshView!=null&&emptyView!=null){
		refreshView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		listVisible = false;}
	}

}
