/*
 * Receives the asynchronous district lookup started by LocationHelper and decides how the located
 * city becomes the app region. It writes the first district's adcode into the helper's shared
 * adCode, CurrentCity and regionResp, registers push for a signed-in user, and broadcasts
 * location_success. Then it sends the user to city choice, asks through a dialog whether to switch
 * when the located code differs from the saved region, or adopts the located city directly. The
 * dialog's button and dismiss listeners read and set the helper's fields through the
 * locationHelper reference.
 */
package com.evmetix.shsports.util;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.city.CityChoose;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.push.PushManager;
import com.evmetix.shsports.widget.CustomDialog;

class DistrictSearchCallback implements DistrictSearch.OnDistrictSearchListener {
    final LocationHelper locationHelper;

    DistrictSearchCallback(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A null result or an empty district list leaves every field and the region unchanged, and
        // sends no broadcast.
        if (districtResult != null && districtResult.getDistrict().size() > 0) {
            // Only the first district is used, even when the name matches several.
            locationHelper.adCode = districtResult.getDistrict().get(0).getAdcode();
            locationHelper.currentCity.setCityCode(locationHelper.adCode);
            locationHelper.regionResp.setRegion_code(locationHelper.adCode);
            // Push registration sends the signed-in user's cust_id, so it waits for a sign-in.
            if (QSportsApplication.getUserInfo() != null) {
            SportsRequests.registerPush(locationHelper.context,
                    locationHelper.adCode, PushManager.getInstance().getRegistrationId());
            }
            QSportsApplication.getInstance().setCurrentCity(locationHelper.currentCity);
            locationHelper.context.sendBroadcast(new Intent("location_success"));
            // LocationHelper sets chooseCityRequired when no city was located and none was saved.
            // City choice then takes priority over the switch dialog.
            if (QSportsApplication.chooseCityRequired) {
                DialogUtil.showToast(locationHelper.context,"请选择城市！");

                Intent intent = new Intent(locationHelper.context, CityChoose.class);
                locationHelper.context.startActivity(intent);
            } else if (locationHelper.adCode != null && QSportsApplication.getSavedRegion() != null
                    && !locationHelper.adCode.equals(QSportsApplication.getSavedRegion().getRegion_code())) {
                final CustomDialog dialog = new CustomDialog(locationHelper.context, R.style.city_confirm_dialog);
                if (dialog != null) {
                    String msg;
                    View.OnClickListener positiveListener, negativeListener;

                    // The open-region list decides the buttons. For an open city, confirm adopts
                    // it and cancel restores the saved region. For a closed city, both buttons
                    // only mark the choice handled, so the current region stays as it is.
                    if (CommonUtils.getOpenRegions(locationHelper.context).contains(locationHelper.regionResp)) {
                        msg = "您的所在地是【"
                                + QSportsApplication.getInstance().getCurrentCity()
                                .getCityName() + "】,是否切换至【"
                                + QSportsApplication.getInstance().getCurrentCity().getCityName() + "】?";
                        positiveListener = new CityConfirmClickListener(this, dialog);
                        negativeListener = new CityRevertClickListener(this, dialog);
                    } else {
                        msg = "您的所在地是【"
                                + QSportsApplication.getInstance().getCurrentCity()
                                .getCityName() + "】,该城市暂未开放!";
                        positiveListener = new UnavailableCityOkListener(this, dialog);
                        negativeListener = new UnavailableCityCancelListener(this, dialog);
                    }

                    dialog.setMessage(msg).setPositiveButton("确定", positiveListener).setNegativeButton("取消", negativeListener);
                    // The dismiss listener reverts to the saved region unless a button has already
                    // marked the choice handled.
                    dialog.setOnDismissListener(new CityDialogDismissListener(this));
                    dialog.showDialog(locationHelper.context);
                }
            } else {
                // Reached when the located code matches the saved region, or when either is null.
                // The located city is applied without a prompt and without marking it as switched.
                Resp6002003 resp = new Resp6002003();
                resp.setRegion_code(locationHelper.adCode);
                resp.setRegionname(locationHelper.currentCity.getCityName());
                resp.setLatitude("" + locationHelper.currentCity.getCityLatitude());
                resp.setLongitude("" + locationHelper.currentCity.getCityLongitude());
                QSportsApplication.citySwitched = false;
                QSportsApplication.getInstance().setRegion(resp);
                locationHelper.context.sendBroadcast(new Intent("qsport_city_change"));
            }
        }
    }
}
