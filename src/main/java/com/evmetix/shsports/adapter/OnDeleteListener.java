package com.evmetix.shsports.adapter;

/**
 * Receives the adapter position of the row whose delete button was tapped.
 */
public abstract interface OnDeleteListener {
	public abstract void onDelete(int position);
}
