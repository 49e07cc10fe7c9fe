/*
 * Common setup for popups: it sets the given view as content, makes the popup focusable and
 * dismissable by outside touches, and halves the alpha of the host activity's window.
 */
package com.evmetix.shsports.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;
    protected View contentView;
    protected View.OnClickListener clickListener;
	protected BasePopupWindow(Activity _activity, View.OnClickListener _clickListener, View _contentView){
		super(_activity);
		this.activity = _activity;
		this.contentView = _contentView;
		this.clickListener = _clickListener;
		this.setContentView(_contentView);
        this.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // This changes the whole activity window, not the popup, and the window stays at 0.5 until
        // some caller resets its attributes.
        params.alpha = 0.5F;
        activity.getWindow().setAttributes(params);
	}
}
