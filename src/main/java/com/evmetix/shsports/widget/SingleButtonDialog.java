/*
 * One-button dialog that shows a message and a labeled confirm button, both set in the
 * constructor.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmetix.shsports.R;

public class SingleButtonDialog extends Dialog {

	private TextView messageView;
	private Button confirmButton;

	public SingleButtonDialog(Context context, String value ,String confirmValue) {
		super(context, R.style.DialogStyle);
		// Runs first so that the view fields exist before their text is set.
		initView();
		this.messageView.setText(value);
		this.confirmButton.setText(confirmValue);
	}

	public void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_single_button, null);
		this.messageView = (TextView) contentView.findViewById(R.id.message);
		this.confirmButton = (Button) contentView.findViewById(R.id.right_btn);
		super.setContentView(contentView);
	}

	/**
	 * The button has no other listener, so without this one it neither acts nor closes the dialog.
	 */
	public void setConfirmClickListener(View.OnClickListener listener) {
		this.confirmButton.setOnClickListener(listener);
	}
	
}
