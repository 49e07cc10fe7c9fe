/*
 * Notice dialog inflated from dialog_notice with title, subtitle, amount, time, close and confirm
 * views. The class attaches no click handling itself, so callers supply the close and confirm
 * listeners and decide whether they dismiss. setMessage switches the views into a message form.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.R;

public class NoticeDialog extends Dialog {

	private TextView confirmView;
	private TextView amountView;
	private TextView timeView;
	private ImageView closeView;
	private TextView titleView;
	private TextView subtitleView;
	

	public NoticeDialog(Context context) {
		super(context, R.style.DialogStyle);
		initView();
	}

	public void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_notice, null);
		this.titleView = (TextView) contentView.findViewById(R.id.notice_title);
		this.subtitleView = (TextView) contentView.findViewById(R.id.notice_subtitle);
		this.amountView = (TextView) contentView.findViewById(R.id.notice_amount);
		this.timeView = (TextView) contentView.findViewById(R.id.notice_time);
		this.closeView = (ImageView) contentView.findViewById(R.id.notice_close);
		this.confirmView = (TextView) contentView.findViewById(R.id.notice_confirm);
		super.setContentView(contentView);
	}
	
	public void setConfirmClickListener(View.OnClickListener listener){
		this.confirmView.setOnClickListener(listener);
	}
	
	/**
	 * Without this listener the close icon does nothing, since nothing else here wires it.
	 */
	public void setCloseClickListener(View.OnClickListener listener){
		this.closeView.setOnClickListener(listener);
	}
	
	public void setDismissCallback(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
    }
	
	/**
	 * Makes the title, subtitle and amount visible and hides the time. The message goes into the
	 * subtitle, the confirm text becomes a fixed currency sign, and the title and amount keep
	 * their current text.
	 */
	public void setMessage(String message){
		this.titleView.setVisibility(View.VISIBLE);
		this.subtitleView.setVisibility(View.VISIBLE);
		this.amountView.setVisibility(View.VISIBLE);
		this.subtitleView.setText(message);
		this.timeView.setVisibility(View.GONE);
		this.confirmView.setText("￥");
		
	}
	
    
    
}
