/*
 * Applies a chosen price option to the adapter's purchase form. It fills the amount, records the
 * option id as the payment code, clears the amount radio group, hides the keyboard and refreshes
 * the price list.
 */
package com.evmetix.shsports.adapter;

import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.util.CommonUtils;

class PriceSelectListener implements OnPriceSelectedListener {

	private final MemberCardAdapter adapter;
	private final CardPriceAdapter priceAdapter;
	

	PriceSelectListener(MemberCardAdapter adapter, CardPriceAdapter priceAdapter) {
		this.adapter = adapter;
		this.priceAdapter = priceAdapter;
	}

	@Override
	public void onSelected(Resp8401006 resp) {
		// A null option or an empty price clears the amount but keeps the previous paymentCode.
		if (resp == null || resp.getPrice().equals("")) {
			adapter.amountInput.setText("");
		} else {
			// 设置自定义付款的ID为当前选择的价格ID
			adapter.paymentCode = resp.getId();
			adapter.amountInput.setText((CommonUtils.formatPrice(resp.getPrice()))
					+ "");
			// Moves the cursor to the end of the text just set.
			adapter.amountInput.setSelection(adapter.amountInput.getText().toString().length());
		}
		adapter.amountGroup.clearCheck();
		adapter.hideKeyboard();
		priceAdapter.notifyDataSetChanged();
	}
}
