/*
 * Receives CardPriceAdapter's selection after each row tap, or null when it was cleared.
 */
package com.evmetix.shsports.adapter;

import com.evmetix.shsports.entities.Resp8401006;

public interface OnPriceSelectedListener {

	public void onSelected(Resp8401006 selectedCard);
	
}
