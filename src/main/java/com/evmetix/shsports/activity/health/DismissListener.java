/*
 * Click handler for the positive button of the dialog built in showTipDialog; a click only
 * dismisses the dialog given at construction.
 */
package com.evmetix.shsports.activity.health;

import android.view.View;

import com.evmetix.shsports.widget.CustomDialog;

class DismissListener implements View.OnClickListener {

    final HealthExamineAddPersonActivity activity;
    private final CustomDialog dialog;

    DismissListener(HealthExamineAddPersonActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
