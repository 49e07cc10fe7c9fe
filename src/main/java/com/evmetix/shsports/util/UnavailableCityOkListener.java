/*
 * Handles the confirm button of the closed-city notice exactly like cancel. It marks the choice
 * handled, which stops the dismiss listener from reverting, and closes the dialog.
 */
package com.evmetix.shsports.util;

import android.view.View;

import com.evmetix.shsports.widget.CustomDialog;

class UnavailableCityOkListener implements View.OnClickListener {
    final DistrictSearchCallback owner;
    private final CustomDialog dialog;

    UnavailableCityOkListener(DistrictSearchCallback owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.locationHelper.cityHandled = true;
        dialog.dismiss();
    }
}
