/*
 * Inflates its layout, fills in the message and both button texts, and routes both buttons to its
 * own onClick, which passes on the pressed View so the listener can tell them apart.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmetix.shsports.R;

/**
 * Confirm dialog with a negative and a positive button. A click dismisses the dialog, then tells
 * the listener which button (by id dialog_button_negative / dialog_button_positive) was pressed.
 */
public class SportsDialog extends Dialog implements View.OnClickListener {

	public interface OnSportsDialogClickListener {
		/**
		 * Also receives the dialog itself, so one listener can serve several dialogs.
		 */
		void onSportsDialogButtonClick(SportsDialog dialog, View buttonView);
	}

	private OnSportsDialogClickListener listener;

	public SportsDialog(Context context, String message, String negativeText, String positiveText,
			OnSportsDialogClickListener listener) {
		super(context, R.style.DialogStyle);
		this.listener = listener;
		View contentView = getLayoutInflater().inflate(R.layout.dialog_sports, null);
		((TextView) contentView.findViewById(R.id.dialog_message)).setText(message);
		Button negativeButton = (Button) contentView.findViewById(R.id.dialog_button_negative);
		Button positiveButton = (Button) contentView.findViewById(R.id.dialog_button_positive);
		negativeButton.setText(negativeText);
		positiveButton.setText(positiveText);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		super.setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the dialog is already closed when the listener runs; with a null
		// listener the click still dismisses it.
		dismiss();
		if (listener != null) {
			listener.onSportsDialogButtonClick(this, v);
		}
	}
}
