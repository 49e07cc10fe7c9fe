/*
 * Holds row views for both scratch-card adapters. LuckyGameRecordAdapter fills the user, prize and
 * date views, while PrizeAdapter fills the level and prize-name views.
 */
package com.evmetix.shsports.activity.luckygame;

import android.widget.TextView;

class ScratchCardViewHolder {

	final ScratchCardActivity activity;

	TextView userNameView;

	TextView recordPrizeView;

	TextView dateView;

	TextView levelView;

	TextView prizeNameView;

	ScratchCardViewHolder(ScratchCardActivity activity)
	{
        super();
		this.activity=activity;
	}
}
