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
class DismissDialogListener3 implements View.OnClickListener {

	private final CustomDialog dialog;

	DismissDialogListener3(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
