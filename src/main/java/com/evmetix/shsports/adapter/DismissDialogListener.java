package com.evmetix.shsports.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.evmetix.shsports.widget.CustomDialog;

/**
 * Click listener whose only action is to dismiss the CustomDialog passed in at construction.
 */
class DismissDialogListener implements OnClickListener {
	private final CustomDialog dialog;


	DismissDialogListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
