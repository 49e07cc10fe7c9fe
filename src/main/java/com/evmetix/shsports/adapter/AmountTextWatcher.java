/*
 * Copies the amount field into the price label of a MemberCardAdapter, adding the yuan sign, after
 * every edit.
 */
package com.evmetix.shsports.adapter;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
	private final MemberCardAdapter adapter;

	AmountTextWatcher(MemberCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		adapter.amountInput.getText().toString().length();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// This runs after every change, so clearing the field leaves the label showing only "元".
		adapter.priceText.setText(adapter.amountInput.getText().toString() + "元");
	}
}
