package com.evmetix.shsports.util;

import android.view.View;

/**
 * Confirm button of the shared RewardDialog: it dismisses the dialog and clears
 * RewardDialog.dialog, so no reference to the closed dialog remains.
 */
class RewardDialogConfirmListener implements View.OnClickListener {

	final OperateObjectCallback callback;
	
	RewardDialogConfirmListener(OperateObjectCallback owner) {
		callback = owner;
	}

	@Override
	public void onClick(View view) {
		RewardDialog.dialog.dismiss();
		RewardDialog.dialog = null;
	}
}
