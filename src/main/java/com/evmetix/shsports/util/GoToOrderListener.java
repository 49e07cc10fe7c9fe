/*
 * Click handler that starts MyOrderActivity from the held activity and then dismisses the held
 * dialog, letting a dialog button lead to the order list.
 */
package com.evmetix.shsports.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.widget.CustomDialog;

class GoToOrderListener implements View.OnClickListener {

	private final Activity activity;

	private final CustomDialog dialog;

	GoToOrderListener(Activity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyOrderActivity.class);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
