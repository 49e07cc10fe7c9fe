/*
 * Restores the saved region when the city-change dialog closes without a button choice, such as by
 * the back key or an outside touch.
 */
package com.evmetix.shsports.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;

class CityDialogDismissListener implements DialogInterface.OnDismissListener {
    final DistrictSearchCallback owner;

    CityDialogDismissListener(DistrictSearchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each dialog button sets cityHandled before calling dismiss, so this branch runs only
        // when no button decided the outcome.
        if (!owner.locationHelper.cityHandled) {
            QSportsApplication.citySwitched = false;
            QSportsApplication.getInstance().setRegion(
                    QSportsApplication.getSavedRegion());
            CommonUtils.saveRegionCode(
                    owner.locationHelper.context, QSportsApplication.getSavedRegion().getRegion_code());
            owner.locationHelper.context.sendBroadcast(new Intent("qsport_city_change"));
        }
    }
}
