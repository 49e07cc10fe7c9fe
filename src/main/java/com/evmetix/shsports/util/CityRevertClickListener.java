/*
 * Handles the cancel button of the city-change dialog by keeping the saved region. It clears
 * citySwitched, reapplies and stores the saved region code, and broadcasts qsport_city_change.
 */
package com.evmetix.shsports.util;

import android.content.Intent;
import android.view.View;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.widget.CustomDialog;

class CityRevertClickListener implements View.OnClickListener {
    final DistrictSearchCallback owner;
    private final CustomDialog dialog;

    CityRevertClickListener(DistrictSearchCallback owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        QSportsApplication.citySwitched = false;
        QSportsApplication.getInstance().setRegion(QSportsApplication.getSavedRegion());
        CommonUtils.saveRegionCode(owner.locationHelper.context,
                QSportsApplication.getSavedRegion().getRegion_code());
        owner.locationHelper.context.sendBroadcast(new Intent("qsport_city_change"));
        // Marked handled before dismiss so the dismiss listener does not repeat the revert.
        owner.locationHelper.cityHandled = true;
        dialog.dismiss();
    }
}
