/*
 * Two-button dialog built from the dialog_confirm layout. The constructor inflates the views and
 * fills the message and button labels, and callers then attach a listener to each button.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmetix.shsports.R;

/**
 *  确认取消显示的Dialog
 */
public class ConfirmDialog extends Dialog{

	private Button leftButton;
	private Button rightButton;
	private TextView messageView;
	
	public ConfirmDialog(Context context, String title, String message, String leftValue,String rightValue) {
		super(context, R.style.DialogStyle);
		// Must run before the setText calls below, since it assigns the view fields they use.
		initView();
		this.messageView.setText(message);
		this.leftButton.setText(leftValue);
		this.rightButton.setText(rightValue);
	}
	
	public void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
		this.messageView = (TextView) contentView.findViewById(R.id.message);
		this.leftButton = (Button) contentView.findViewById(R.id.left_btn);
		this.rightButton = (Button) contentView.findViewById(R.id.right_btn);
		
		super.setContentView(contentView);
	}
	
	/**
	 * No button has a listener until one is set, and neither button closes the dialog on its own.
	 */
	public void setRightClickListener(View.OnClickListener listener){
		this.rightButton.setOnClickListener(listener);
	}
	
	public void setLeftClickListener(View.OnClickListener listener){
		this.leftButton.setOnClickListener(listener);
	}
}
