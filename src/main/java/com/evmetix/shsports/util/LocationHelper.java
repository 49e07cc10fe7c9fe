/*
 * Gets a single AMap position fix and turns it into the app's current city and region. The
 * constructor starts a high-accuracy location client. onLocationChanged stops it on the first
 * callback, records global coordinates, fills the shared CurrentCity and regionResp, and starts a
 * district search by city name. DistrictSearchCallback and the dialog listeners then read and
 * write this object's package-visible fields: adCode, currentCity, regionResp, cityHandled and
 * context. When no city name comes back, this class itself restores the saved region or opens city
 * choice.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.evmetix.shsports.activity.city.CityChoose;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.CurrentCity;
import com.evmetix.shsports.entities.Resp6002003;

/**
 * 高德定位帮助类
 *
 */
public class LocationHelper implements AMapLocationListener, LocationSource {

    String tag = "LocationHelp";
    public String locationStatus = "定位失败";
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Set by the city-dialog buttons before they dismiss, so CityDialogDismissListener knows not
     * to revert to the saved region.
     */
    boolean cityHandled = false;
    DistrictSearch districtSearch;
    DistrictSearchQuery searchQuery;
    CurrentCity currentCity = new CurrentCity();
    /**
     * 区块 ID
     */
    String adCode;
    /**
     * Used from these callbacks to show toasts, send broadcasts and start activities such as
     * CityChoose.
     */
    Context context;
    /**
     * Filled with the located city's name and coordinates, and later its adcode.
     * DistrictSearchCallback checks it against the open-region list.
     */
    Resp6002003 regionResp = new Resp6002003();

    public LocationHelper(Context context) {
        LogUtil.log("TAG", "LOCATIONHELP");
        this.context = context;
        // locationClient is always null on a new instance, so each helper starts its own client
        // and location request from the constructor.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        // Repeat calls do nothing once the client is released, and both onLocationChanged and
        // deactivate call this.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Any non-null callback ends location updates, so each helper handles at most one fix.
            stopLocation();
        }
        // QSportsApplication.located is global. Only the first fix across all helpers updates the
        // app coordinates and city. An error fix (non-zero error code) carries no position, so it
        // leaves located unset and the coordinates as they were.
        if (amapLocation != null && !QSportsApplication.located) {
            QSportsApplication.located = amapLocation.getErrorCode() == 0;
            stopLocation();
            if (QSportsApplication.located) {
                QSportsApplication.latitude = amapLocation.getLatitude();// 获取纬度
                QSportsApplication.longitude = amapLocation.getLongitude();// 获取经度
            }
            // Built from the app coordinates, so after an error fix it shows whatever coordinates
            // were already stored.
            locationStatus = "定位成功:(" + QSportsApplication.latitude + ","
                    + QSportsApplication.longitude + ")" + "\n精    度    :"
                    + amapLocation.getAccuracy() + "米" + "\n定位方式:"
                    + amapLocation.getProvider();
            Bundle locBundle = amapLocation.getExtras();
            LogUtil.log("wangwu",
                    "locationmsg" + locationStatus);
            // A city name is required. Without it, the failure message is shown and the saved
            // region is restored, or, with none saved, the user chooses a city.
            if (amapLocation.getCity() != null
                    && !"".equals(amapLocation.getCity())) {
                String curCityName = amapLocation.getCity();
                String curAddress = amapLocation.getAddress();
                // Address preference is the extras' desc string first, then the fix's address,
                // then province, city and district concatenated.
                if (locBundle != null
                        && !TextUtils.isEmpty(locBundle.getString("desc"))) {
                    curAddress = locBundle.getString("desc");
                } else if (TextUtils.isEmpty(curAddress)) {
                    curAddress = amapLocation.getProvince()
                            + amapLocation.getCity()
                            + amapLocation.getDistrict();
                    LogUtil.log("lisi", "address==" + curAddress);
                }

                currentCity.setCityName(curCityName);
                currentCity.setCityAddress(curAddress);
                // Coordinates pass through CommonUtils.formatCoordinate and are stored as strings
                // on both CurrentCity and regionResp.
                currentCity.setCityLatitude(CommonUtils.formatCoordinate(amapLocation
                        .getLatitude())
                        + "");
                currentCity.setCityLongitude(CommonUtils.formatCoordinate(amapLocation
                        .getLongitude())
                        + "");

                regionResp.setRegionname(curCityName);
                regionResp.setLatitude(CommonUtils.formatCoordinate(amapLocation.getLatitude()) + "");
                regionResp.setLongitude(CommonUtils.formatCoordinate(amapLocation.getLongitude()) + "");
                // The adcode is not part of the fix; DistrictSearchCallback fills it in when the
                // search returns.
                searchDistrict(amapLocation.getCity());
            } else if (QSportsApplication.getSavedRegion() == null) {
                // No city located and none saved: the user chooses one.
                QSportsApplication.chooseCityRequired = true;
                DialogUtil.showToast(context, "请选择城市！");
                context.startActivity(new Intent(context, CityChoose.class));
            } else {
                // A saved region exists, so it is reapplied and its code stored again before the
                // city change is broadcast.
                DialogUtil.showToast(context,"定位失败");
                QSportsApplication.getInstance().setRegion(
                        QSportsApplication.getSavedRegion());
                CommonUtils.saveRegionCode(context,
                        QSportsApplication.getSavedRegion().getRegion_code());
                context.sendBroadcast(new Intent("qsport_city_change"));
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {

    }

    @Override
    public void deactivate() {
        stopLocation();
    }

    private void searchDistrict(final String city) {
        districtSearch = new DistrictSearch(context);
        searchQuery = new DistrictSearchQuery(city, "country", 0);
        districtSearch.setQuery(searchQuery);
        districtSearch.searchDistrictAnsy();
        districtSearch.setOnDistrictSearchListener(new DistrictSearchCallback(this));
    }
}
