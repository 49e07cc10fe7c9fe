package com.evmetix.shsports.widget;

/**
 * Delivers the text the user confirmed, e.g. the refund reason of RefundReasonDialog.
 */
public interface ConfirmCallback {
	void onConfirm(String reason);
}
