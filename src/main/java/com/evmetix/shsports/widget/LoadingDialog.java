package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;

import com.evmetix.shsports.R;

/**
 * Spinner dialog shown while a request runs. Back cancels it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.dialog_loading);
		setCancelable(true);
	}
}
