/*
 * Handles the confirm button of the city-change dialog by adopting the located city as the app
 * region. It builds a Resp6002003 from the helper's adCode and CurrentCity, marks the city as
 * switched, and broadcasts qsport_city_change.
 */
package com.evmetix.shsports.util;

import android.content.Intent;
import android.view.View;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.widget.CustomDialog;

class CityConfirmClickListener implements View.OnClickListener {
    final DistrictSearchCallback owner;
    private final CustomDialog dialog;

    CityConfirmClickListener(DistrictSearchCallback owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Resp6002003 resp = new Resp6002003();
        resp.setRegion_code(owner.locationHelper.adCode);
        resp.setRegionname(owner.locationHelper.currentCity.getCityName());
        resp.setLatitude("" + owner.locationHelper.currentCity.getCityLatitude());
        resp.setLongitude("" + owner.locationHelper.currentCity.getCityLongitude());
        QSportsApplication.citySwitched = true;
        QSportsApplication.getInstance().setRegion(resp);
        owner.locationHelper.context.sendBroadcast(new Intent("qsport_city_change"));
        // This is set before dismiss because dismissing triggers CityDialogDismissListener, which
        // would otherwise restore the saved region.
        owner.locationHelper.cityHandled = true;
        dialog.dismiss();
    }
}
