/*
 * Receives the list position of a row whose delete button was tapped.
 */
package com.evmetix.shsports.adapter;

public interface OnDeleteListener {
	public void onDelete(int position);
}
