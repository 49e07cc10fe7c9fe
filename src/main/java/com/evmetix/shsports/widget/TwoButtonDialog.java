/*
 * Dialog with an optional title, a message and two labeled buttons, all filled in the constructor
 * from the dialog_two_button layout. Callers attach each button's listener.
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
public class TwoButtonDialog extends Dialog{

	private Button leftButton;
	private Button rightButton;
	private TextView messageView;
	private TextView titleView;
	
	public TwoButtonDialog(Context context, String title, String message, String leftValue,String rightValue) {
		super(context, R.style.DialogStyle);
		initView();
		// A null or empty title hides the title view instead of showing an empty one.
		if(title != null && !"".equals(title)){
			this.titleView.setText(title);
		}else{
			this.titleView.setVisibility(View.GONE);
		}
		// Only the title is checked; the message and labels are set as given.
		this.messageView.setText(message);
		this.leftButton.setText(leftValue);
		this.rightButton.setText(rightValue);
	}
	
	public void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
		this.titleView = (TextView) contentView.findViewById(R.id.title);
		this.messageView = (TextView) contentView.findViewById(R.id.message);
		this.leftButton = (Button) contentView.findViewById(R.id.left_btn);
		this.rightButton = (Button) contentView.findViewById(R.id.right_btn);
		
		super.setContentView(contentView);
	}
	
	/**
	 * Neither button dismisses the dialog by itself; the listeners decide.
	 */
	public void setRightClickListener(View.OnClickListener listener){
		this.rightButton.setOnClickListener(listener);
	}
	
	public void setLeftClickListener(View.OnClickListener listener){
		this.leftButton.setOnClickListener(listener);
	}
}
