/*
 * Closes the owning InputPopupWindow's popup when cancel is pressed, which also triggers its
 * dismiss listener.
 */
package com.evmetix.shsports.util;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final InputPopupWindow owner;

    PopupCancelClickListener(InputPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.popup.dismiss();
    }
}
