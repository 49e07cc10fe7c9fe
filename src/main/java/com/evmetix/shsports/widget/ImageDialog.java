/*
 * Dialog with a title, a subtitle and a clickable icon whose image switches between two drawables.
 * The constructor inflates dialog_image and wires the close image to dismiss, and callers then
 * supply the icon listener, texts and icon state.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.R;

public class ImageDialog extends Dialog {
	private TextView actionView;
	private ImageView closeView;
	private TextView subtitleView;
	private TextView titleView;
	private ImageView iconView;

	public ImageDialog(Context context) {
		super(context, R.style.DialogStyle);
		initView();
	}

	private void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_image, null);
		this.closeView = (ImageView) contentView.findViewById(R.id.image_close);
		this.iconView = (ImageView) contentView.findViewById(R.id.dialog_icon);
		this.actionView = (TextView) contentView.findViewById(R.id.image_action);
		this.subtitleView = (TextView) contentView.findViewById(R.id.dialog_subtitle);
		this.titleView = (TextView) contentView.findViewById(R.id.image_title);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		super.setContentView(contentView);
	}

	/**
	 * The dialog's code neither dismisses nor changes the icon on click, so a listener that
	 * toggles state must call setIconState itself.
	 */
	public void setIconClickListener(View.OnClickListener listener){
		this.iconView.setOnClickListener(listener);
	}

	public void setTexts(String title,String subtitle){
		this.titleView.setText(title);
		this.subtitleView.setText(subtitle);
	}

	/**
	 * true shows icon_dialog_open and false shows icon_dialog_close.
	 */
	public void setIconState(boolean state){
		if(state){
			this.iconView.setImageResource(R.drawable.icon_dialog_open);
		}else{
			this.iconView.setImageResource(R.drawable.icon_dialog_close);
		}
	}

}
