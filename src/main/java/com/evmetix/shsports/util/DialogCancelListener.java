/*
 * Dismisses the shared loading dialog through DialogUtil whenever a dialog using this listener is
 * cancelled.
 */
package com.evmetix.shsports.util;

import android.content.DialogInterface;

/**
 * 取消Dialog的回调
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        DialogUtil.dismissLoading();
    }
}
