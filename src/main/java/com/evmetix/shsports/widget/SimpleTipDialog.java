/*
 * Tip dialog from dialog_simple_tip whose close view dismisses it and whose action view runs a
 * caller-supplied listener.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmetix.shsports.R;

public class SimpleTipDialog extends Dialog{
	private TextView closeView;
	private TextView actionView;
	
	public SimpleTipDialog(Context context) {
		super(context, R.style.DialogStyle);
		initView();
	}

	public void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_simple_tip, null);
		closeView = (TextView) contentView.findViewById(R.id.dialog_close);
		actionView = (TextView) contentView.findViewById(R.id.dialog_action);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		super.setContentView(contentView);
	}

	/**
	 * The action view does nothing until this is set, and the listener must dismiss the dialog
	 * itself if needed.
	 */
	public void setActionClickListener(View.OnClickListener clickListener){
		actionView.setOnClickListener(clickListener);
	}

}
