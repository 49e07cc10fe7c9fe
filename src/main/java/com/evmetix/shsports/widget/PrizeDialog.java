/*
 * Prize dialog inflated from dialog_prize, with title, subtitle, amount and time texts, a close
 * image that dismisses, and an action button. Constructing it also starts an assets request
 * through SportsRequests, whose success handler parses the first element of the response array
 * into a Resp7201502. The displayed content and the action label come from setContent and
 * setActionText.
 */
package com.evmetix.shsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp7201502;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;

import api.JsonParser;

import org.json.JSONArray;

public class PrizeDialog extends Dialog {
	private TextView titleView;
	private TextView subtitleView;
	private TextView amountView;
	private TextView timeView;
	private ImageView closeView;
	private Button actionButton;
	
	


	public PrizeDialog(Context context) {
		super(context, R.style.DialogStyle);
		initView();
		// Runs on every construction, before the dialog is shown or filled.
		SportsRequests.loadAssetsPage(context, 1, 1, new RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				JSONArray array = JsonParser.parseArray(response);
				Gson gson = new Gson();
				Resp7201502 assets = null;
				// An empty array or a JSON mismatch throws inside this try and is only printed, so
				// a bad response never reaches the caller.
				try {
					assets = gson.fromJson(array.get(0).toString(), Resp7201502.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Failure and error responses are ignored, and the dialog stays usable with whatever
			// setContent set.
			@Override
			public void onFailure(String msg) {
			}
			
			@Override
			public void onError(String msg) {
			}
		});
	}

	public void initView() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_prize, null);
		this.titleView = (TextView) contentView.findViewById(R.id.prize_title);
		this.subtitleView = (TextView) contentView.findViewById(R.id.prize_subtitle);
		this.amountView = (TextView) contentView.findViewById(R.id.prize_amount);
		this.timeView = (TextView) contentView.findViewById(R.id.prize_time);
		this.closeView = (ImageView) contentView.findViewById(R.id.prize_close);
		this.actionButton = (Button) contentView.findViewById(R.id.prize_action);
		
		this.closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrizeDialog.this.dismiss();
			}
		});
		super.setContentView(contentView);
	}
	
	public void setActionClickListener(View.OnClickListener listener){
		this.actionButton.setOnClickListener(listener);
	}
	
	public void setDismissCallback(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}
	
	/**
	 * All four views are overwritten, so pass the full set each time.
	 */
	public void setContent(String title,String subtitle,String amount,String time){
		this.titleView.setText(title);
		this.subtitleView.setText(subtitle);
		this.amountView.setText(amount);
		this.timeView.setText(time);
		
	}
	
	/**
	 * true sets the label for going to look, and false sets the label for claiming at once.
	 */
	public void setActionText(boolean checkVoucher){
		if(checkVoucher){
			actionButton.setText("去看看");
		}else{
			actionButton.setText("马上领取");
		}
	}
	
	
    
    
    
}
