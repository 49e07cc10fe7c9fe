package com.evmetix.shsports.widget;

/**
 * Delivers the entered password string.
 */
public  interface OnInputListener{
	public  void onInput(String password);
}
