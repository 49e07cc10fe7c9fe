/*
 * Shows an AMap map in one of two modes chosen by the map_type extra. In mode 0 it marks the
 * stadium passed in the intent and opens an info window with the stadium's name, address and a
 * navigation button. Any other value makes it an address picker. The picker starts high-accuracy
 * location and drops a centre marker at the first fix. After each camera move it reverse-geocodes
 * the map centre into address, then runs a district search that fills cityCode. Confirm returns
 * address and cityCode as the activity result, so both hold whatever the latest finished callbacks
 * stored.
 */
package com.evmetix.shsports.activity.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import java.net.URISyntaxException;

public class ChangGuangLocationActivity extends BaseActivity implements
		AMapLocationListener, InfoWindowAdapter, OnCameraChangeListener,
		OnInfoWindowClickListener, OnMapClickListener, OnMarkerClickListener,
		LocationSource, OnGeocodeSearchListener {
	private MapView mapView;
	private AMap aMap;
	private Marker infoMarker;
	private Marker centerMarker;
	private AMapLocationClient locationClient;

	private AMapLocationClientOption locationOption;

	/**
	 * Target coordinates: the stadium in mode 0, the first fix in picking mode.
	 */
	double longitude;
	// 纬度
	double latitude;
	
	/**
	 * Present only in mode 0, and getInfoWindow returns null without it.
	 */
	private StadiumEntity stadium;

	private TextView titleView;

	private ImageView backButton;
	// 当前地址
	private TextView addressView;
	// 确定按钮
	private TextView confirmButton;

	private RelativeLayout bottomLayout;

	String address;

	private GeocodeSearch geocodeSearch;
	
	private String city;
	
	private DistrictSearchQuery districtQuery;
	
	private DistrictSearch districtSearch;
	
	/**
	 * The current city's coordinates are set only in mode 0 and serve only as the start of the web
	 * route fallback.
	 */
	double cityLatitude;
	
	double cityLongitude;

	/**
	 * 0 shows a given stadium. Any other value, including the -1 used when the extra is missing,
	 * picks an address.
	 */
	private int mapType = 0;

	/**
	 * Only the first fix after activation places the centre marker and moves the camera, and later
	 * fixes are ignored.
	 */
	private boolean firstLocate = true;

	/**
	 * Adcode of the first matched district. It stays empty until a district search answers, and
	 * that empty value is what confirm would return.
	 */
	String cityCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adv_map);
		initViews();
		// The MapView lifecycle is forwarded here and in onResume, onPause, onSaveInstanceState
		// and onDestroy.
		mapView.onCreate(savedInstanceState);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		
		Intent intent = getIntent();
		stadium = (StadiumEntity) intent.getSerializableExtra("stadium");
		mapType = intent.getIntExtra("map_type", -1);
		// Mode 0 needs a non-null stadium extra, because its lat and lng are read directly.
		if (mapType == 0){
			latitude = CommonUtils.parseDouble(stadium
					.getLat());
			longitude = CommonUtils.parseDouble(stadium
					.getLng());
			
			cityLatitude = CommonUtils.parseDouble(QSportsApplication.getInstance().getCurrentCity().getCityLatitude());
			cityLongitude = CommonUtils.parseDouble(QSportsApplication.getInstance().getCurrentCity().getCityLongitude());
			// addMarker stores the new marker in infoMarker, which is why showInfoWindow can be
			// called on it right away.
			addMarker("", latitude, longitude, true, "");
			infoMarker.showInfoWindow();
			titleView.setText(getResources().getString(R.string.str_nearby_sports_shop));
		}else{
			bottomLayout.setVisibility(View.VISIBLE);
			startLocation();
			setMapControls(true);
			titleView.setText(getResources().getString(R.string.str_select_address));
			
		}
		// In picking mode latitude and longitude are still 0.0 here, so this animation targets 0,0
		// until the first fix moves the camera.
		moveCamera(latitude, longitude);
		
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Looks up the views and configures the map when the layout has one.
	 */
	private void initViews() {
		mapView = (MapView) findViewById(R.id.map);
		titleView = (TextView) findViewById(R.id.common_title);
		backButton = (ImageView) findViewById(R.id.back);
		addressView = (TextView) findViewById(R.id.address);
		confirmButton = (TextView) findViewById(R.id.confirm);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

		if (mapView != null) {
			aMap = mapView.getMap();
			initMap();
		}
		// Confirm sends back the current field values. If no fix or geocode has finished yet,
		// address is null and cityCode is empty.
		confirmButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("choose_address", address);
				intent.putExtra("choose_cityCode", cityCode);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}


	/**
	 * Starts at zoom level 14 with zoom controls and traffic shown. My-location stays off until
	 * picking mode calls setMapControls(true).
	 */
	private void initMap() {
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.setTrafficEnabled(true);
		setMapControls(false);
	}


	/**
	 * True enables the my-location button and layer for picking mode. Listeners are registered on
	 * every call.
	 */
	private void setMapControls(boolean myLocationEnabled) {
		aMap.getUiSettings().setMyLocationButtonEnabled(myLocationEnabled);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(myLocationEnabled);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
	}

	public void moveCamera(double latitude, double longitude) {
		LatLng latlng = new LatLng(latitude, longitude);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng));
	}

	/**
	 * Builds a marker with the shared icon and attaches obj as its payload. It then overwrites
	 * infoMarker, so only the most recently added marker is reachable through that field.
	 */
	public Marker addMarker(String title, double lat, double lng,
			boolean draggable, Object obj) {
		MarkerOptions options = new MarkerOptions();
		options.draggable(draggable);
		options.position(new LatLng(lat, lng));
		options.title(title);
		options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.icon_marker)));
		infoMarker = aMap.addMarker(options);
		infoMarker.setObject(obj);
		return infoMarker;
	}
	
	/**
	 * Creates the centre marker with a default-marker hue of 210 and makes it draggable.
	 */
	private void addCenterMarker(){
		centerMarker = aMap.addMarker(new MarkerOptions()
				.position(new LatLng(latitude, longitude))
				.title("")
				.icon(BitmapDescriptorFactory.defaultMarker(210.0F))
				.perspective(true)
				.draggable(true));
		centerMarker.hideInfoWindow();
		// Pinning the marker to a screen pixel keeps it centred while the map pans. The halves use
		// integer division, so a width of 1081 gives x 540.
		centerMarker.setPositionByPixels(mapView.getWidth()/2, mapView.getHeight()/2);
	}

	/**
	 * Creates and starts the client only while none exists, so repeated calls do nothing. After
	 * stopLocation clears the field, a later call starts a fresh client.
	 */
	private void startLocation() {
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption
					.setLocationMode(AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		}
	}

	/**
	 * stopLocation tolerates a client that was never started.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		stopLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * The map calls this once the my-location layer is enabled. Resetting firstLocate makes the
	 * next fix be handled as the first. The listener argument is not kept, so fixes reach only
	 * onLocationChanged.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		firstLocate = true;
		startLocation();
	}

	@Override
	public void deactivate() {

	}
	
	@Override
	public void onMapClick(LatLng latlng) {
		
	}


	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Built from the stadium extra, so only mode 0 has one; the picking mode's centre marker gets
	 * none.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		if (stadium == null) {
			return null;
		}
		View view = getLayoutInflater().inflate(R.layout.custom_info_window,
				null, false);
		TextView shopNameView = (TextView) view
				.findViewById(R.id.shop_name);
		TextView shopAddressView = (TextView) view
				.findViewById(R.id.shop_address);
		ImageView navigateButton = (ImageView) view
				.findViewById(R.id.navi_button);
		
		shopNameView.setText(stadium.getShop_name());
		shopAddressView.setText(stadium.getShop_address());
		
		// 导航
		navigateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.log("devtag", "cgNative");
				// If the AMap app package is installed, navigation opens there through its navi
				// URI aimed at the stadium. Otherwise an amap web route opens from the current
				// city's coordinates to the stadium.
				if (CommonUtils.isAppInstalled(ChangGuangLocationActivity.this,
						"com.autonavi.minimap")) {

					Intent intent = new Intent(
							"android.intent.action.VIEW",
							android.net.Uri
									.parse("androidamap://navi?sourceApplication=SportsApp&lat="
											+ latitude
											+ "&lon="
											+ longitude
											+ "&dev=1&style=2"));
					intent.setPackage("com.autonavi.minimap");
					startActivity(intent);
				} else {
					try {
						Intent intent = Intent
								.getIntent("http://m.amap.com/?from="
										+ cityLatitude + ","
										+ cityLongitude + "(from)&to="
										+ latitude + "," + longitude
										+ "(to)");
						startActivity(intent);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}

				}
			}
		});
		
		return view;
	}

	/**
	 * Handles only the first non-null fix. That fix seeds address and coordinates, adds the centre
	 * marker, jumps to zoom 18 and queues a reverse geocode, which replaces the address with the
	 * formatted one and starts the cityCode lookup.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (firstLocate) {
				address = amapLocation.getAddress();
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
				addressView.setText(address);
				addCenterMarker();
				firstLocate = false;

				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						latitude, longitude), 18));

				searchAddress(new LatLonPoint(latitude, longitude));
			}
		}
	}


	@Override
	public void onCameraChange(CameraPosition position) {
		
	}

	/**
	 * Acts only when a centre marker exists, which happens in picking mode after the first fix. In
	 * mode 0 camera moves are ignored.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		if (centerMarker != null){
			centerMarker.setPosition(new LatLng(position.target.latitude, position.target.longitude));
			centerMarker.setPositionByPixels(mapView.getWidth()/2, mapView.getHeight()/2);
			searchAddress(new LatLonPoint(position.target.latitude, position.target.longitude));
		}
		
	}
	
	/**
	 * Starts an asynchronous reverse geocode with a 5-metre radius in AMap coordinates, and the
	 * answer arrives in onRegeocodeSearched.
	 */
	public void searchAddress(LatLonPoint latLonPoint){
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint,5f,"autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}


	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}


	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 is handled, and any other code is dropped without a message.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null&&result.getRegeocodeAddress().getFormatAddress() != null) {
				city = result.getRegeocodeAddress().getCity();
				// The field cityCode is set only from the district search.
				String geocodedCityCode = result.getRegeocodeAddress().getCityCode();
				// The district search uses the city name when there is one, and otherwise the
				// geocoder's city code.
				if(TextUtils.isEmpty(city))
					searchDistrict(geocodedCityCode);
				else
				searchDistrict(city);
				LogUtil.log("", geocodedCityCode);
				// address changes now, before the district search answers. A confirm in between
				// returns the new address with the previous cityCode.
				address = result.getRegeocodeAddress().getFormatAddress();
				addressView.setText(address);

			} else {
				// The toast asks the user to choose another address, and address keeps its
				// previous value.
				DialogUtil.showToast(ChangGuangLocationActivity.this,
						"该地址获取不到，请选择新的地址");
			}
		}
	}
	
	/**
	 * Each call makes a new search object and query for the given keyword.
	 */
	private void searchDistrict(final String cityname) {
		districtSearch = new DistrictSearch(this);
		districtQuery = new DistrictSearchQuery(cityname, "country", 0);
		districtSearch.setQuery(districtQuery);
		districtSearch.searchDistrictAnsy();
		districtSearch.setOnDistrictSearchListener(new OnDistrictSearchListener(){

			@Override
			public void onDistrictSearched(DistrictResult districtResult) {
				// When several districts match, the first one's adcode is used. A null result or
				// an empty list leaves cityCode unchanged.
				if (districtResult != null&&districtResult.getDistrict().size()>0) {
					DistrictItem districtItem = districtResult.getDistrict().get(0);
					cityCode = districtItem.getAdcode();
				}
			}
		});
	}

}
