/*
 * Caches a price row's name, price and check-box views for reuse by CardPriceAdapter.
 */
package com.evmetix.shsports.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class PriceViewHolder {

	TextView nameText;
	TextView priceText;
	CheckBox checkBox;
	
	
}
