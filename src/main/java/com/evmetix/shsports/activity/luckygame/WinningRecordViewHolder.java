/*
 * Caches every view of one winning-record row. WinningRecordAdapter passes a new holder to the
 * activity's findHolderViews right after inflating a row, and then reads these fields on every
 * bind. The fields are package-private and assigned from outside, not in the constructor.
 */
package com.evmetix.shsports.activity.luckygame;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WinningRecordViewHolder {

	TextView addressView;

	RelativeLayout detailLayout;

	LinearLayout expandLayout;

	RelativeLayout footerLayout;
	CheckBox expandCheckBox;
	RelativeLayout rowLayout;
	ImageView arrowIcon;
	TextView nameView;
	TextView phoneView;
	ImageView prizeIcon;
	TextView prizeNameView;
	TextView prizeValueView;
	TextView prizeCodeView;
	TextView prizeTypeView;
	TextView prizeDetailView;
	TextView prizeStateView;
	TextView prizeTimeView;

	TextView prizeExtraView;
	TextView remarkView;
	/**
	 * The constructor receives only this owning screen, and all view fields start null until
	 * filled.
	 */
	final MyWinningRecordActivity activity;

	public WinningRecordViewHolder(final MyWinningRecordActivity activity) {
		this.activity = activity;
	}

}
