package com.evmetix.shsports.widget;

public class DefaultPopupWindow extends BasePopupWindow{

	/**
	 * Only subclasses and same-package code can call this.
	 */
	protected DefaultPopupWindow() {
		super(null, null, null);
	}
}
