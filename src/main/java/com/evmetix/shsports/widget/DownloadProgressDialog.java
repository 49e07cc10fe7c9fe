/*
 * Download progress dialog showing a bar and a percentage label, with an optional title.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmetix.shsports.R;

public class DownloadProgressDialog extends Dialog{
	private ProgressBar progressBar;
	private TextView percentView;
	private TextView titleView;
	
	public DownloadProgressDialog(Context context, String title) {
		super(context, R.style.DialogStyle);
		initView();
		// A null or empty title hides the title view rather than leaving it blank.
		if(title != null && !"".equals(title)){
			titleView.setText(title);
		}else{
			titleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The same value drives both the label and the bar; for example, 42 shows "42%" and sets the
	 * bar to 42.
	 */
	public void setProgress(int progress){
		percentView.setText(progress+"%");
		this.progressBar.setProgress(progress);
	}
	
	public void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
		titleView = (TextView) contentView.findViewById(R.id.title);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
		percentView = (TextView) contentView.findViewById(R.id.right_btn);
		super.setContentView(contentView);
	}
}
