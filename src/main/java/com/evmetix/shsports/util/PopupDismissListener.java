/*
 * Restores the activity window to full opacity when the input popup closes, undoing the dimming
 * applied in init.
 */
package com.evmetix.shsports.util;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final InputPopupWindow owner;

    PopupDismissListener(InputPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.setWindowAlpha(1.0f);
    }
}
