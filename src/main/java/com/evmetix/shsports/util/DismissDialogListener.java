/*
 * Click handler that only dismisses the CustomDialog it was built with, so any dialog button can
 * use it to close the dialog.
 */
package com.evmetix.shsports.util;

import android.view.View;

import com.evmetix.shsports.widget.CustomDialog;

/**
 * 关闭Dialog
 *
 */
class DismissDialogListener implements View.OnClickListener {

	private final CustomDialog dialog;

	DismissDialogListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
