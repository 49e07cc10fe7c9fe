/*
 * Forwards a confirm press to the popup's callback only while the network is available. Otherwise
 * the press does nothing and the popup stays open.
 */
package com.evmetix.shsports.util;

import android.view.View;

class PopupConfirmClickListener implements View.OnClickListener {
    final InputPopupWindow owner;

    PopupConfirmClickListener(InputPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isNetworkAvailable(owner.activity)) {
            owner.callback.onConfirm();
        }
    }
}
