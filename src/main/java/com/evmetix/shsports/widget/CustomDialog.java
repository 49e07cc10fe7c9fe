package com.evmetix.shsports.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmetix.shsports.R;

/**
 * Message dialog built with chained setters. A title or button appears only once it is set. The
 * buttons do not dismiss the dialog; their listeners do. build() ends the chain and shows the
 * dialog, like showDialog and show(Context).
 */
public class CustomDialog extends Dialog {
	private Context context;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		View contentView = getLayoutInflater().inflate(R.layout.dialog_custom, null);
		titleView = (TextView) contentView.findViewById(R.id.custom_title);
		messageView = (TextView) contentView.findViewById(R.id.custom_message);
		positiveButton = (Button) contentView.findViewById(R.id.custom_positive);
		negativeButton = (Button) contentView.findViewById(R.id.custom_negative);
		super.setContentView(contentView);
	}

	/**
	 * The activity the dialog is shown on by build().
	 */
	public CustomDialog setContext(Context context) {
		this.context = context;
		return this;
	}

	public CustomDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(positiveButton, text, listener);
	}

	public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(negativeButton, text, listener);
	}

	private CustomDialog setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Shows the dialog on the context it was given. Buttons set later still take effect.
	 */
	public CustomDialog build() {
		showDialog(context);
		return this;
	}

	/**
	 * Shows the dialog unless the activity is finishing, since a dialog cannot attach to a dead
	 * window.
	 */
	public void showDialog(Context context) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		show();
	}

	public void show(Context context) {
		showDialog(context);
	}
}
