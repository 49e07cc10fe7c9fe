/*
 * Concrete popup with no behavior beyond BasePopupWindow's setup; the protected constructor limits
 * creation to this package and subclasses.
 */
package com.evmetix.shsports.widget;

import android.app.Activity;
import android.view.View;

public class DefaultPopupWindow extends BasePopupWindow{

	protected DefaultPopupWindow(Activity _activity, View.OnClickListener _clickListener, View _contentView) {
		super(_activity, _clickListener, _contentView);
	}
}
