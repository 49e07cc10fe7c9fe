/*
 * Cancel button of the shared RewardDialog: it dismisses the dialog and clears
 * RewardDialog.dialog, the same as the confirm button does.
 */
package com.evmetix.shsports.util;

import android.view.View;

class RewardDialogCancelListener implements View.OnClickListener {

	final OperateObjectCallback callback;

	RewardDialogCancelListener(OperateObjectCallback owner) {
		callback = owner;
	}

	@Override
	public void onClick(View view) {
		RewardDialog.dialog.dismiss();
		RewardDialog.dialog = null;
	}
}
