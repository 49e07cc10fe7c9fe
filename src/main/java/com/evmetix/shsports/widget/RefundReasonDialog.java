/*
 * Dialog for entering a refund reason, with a live character counter and submit and cancel
 * buttons. initView inflates the layout and wires three things: cancel to dismiss, submit to a
 * validation step that forwards the text to the ConfirmCallback, and the input to the counter.
 * showDialog then shows the dialog, installs the layout and sizes the window to nine tenths of the
 * screen width.
 */
package com.evmetix.shsports.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.DialogUtil;

// 申请退款理由的弹出框
public class RefundReasonDialog extends AlertDialog {
    EditText reasonInput;
    TextView countView;
    ConfirmCallback submitListener;
    private TextView cancelView;
    private View titleView;
    private TextView submitView;
    private View contentView;
    /**
     * Context passed to the constructor, used for the validation toasts.
     */
    Context context;

    public RefundReasonDialog(Context context) {
        super(context);
        initView(context, true, null,0);
    }

    private void initView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_refund_reason, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_confirm);
        reasonInput = (EditText) contentView.findViewById(R.id.reason_input);
        countView = (TextView) contentView.findViewById(R.id.count_view);
        submitView = (TextView) contentView.findViewById(R.id.submit_view);
        cancelView = (TextView) contentView.findViewById(R.id.cancel_view);

        cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RefundReasonDialog.this.dismiss();
			}
		});
        
        // Empty text shows one toast and more than 100 characters shows another, so only 1 to 100
        // characters reach onConfirm: 100 passes and 101 is rejected. The dialog stays open on
        // success, so the callback must dismiss it.
        submitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					String reason = reasonInput.getText().toString();
					if (TextUtils.isEmpty(reason)) {
						DialogUtil.showToast(context, "请填写申请退款的理由");
					} else {
						if (reason.length() > 100) {
							DialogUtil.showToast(context, "限制100字以内！");
						}else{
							// With no listener set, valid input is accepted without any visible
							// effect.
							if(submitListener != null){
	                            submitListener.onConfirm(reason);
							}
						}
					}
			}
		});
        
        reasonInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			// Counts characters after each edit, so 37 typed characters show "37/100".
			@Override
			public void afterTextChanged(Editable s) {
				String str = reasonInput.getText().toString();
				if (str != null) {
					countView.setText(str.length() + "/100");
				}
			}
		});
    }
    
    public RefundReasonDialog showDialog(Context context){
        // Requires an Activity context; it returns null and shows nothing when the context is null
        // or finishing.
        if(context == null || ((Activity)context).isFinishing()){
            return null;
        }
        show();
        // Installed after show() so that AlertDialog's own layout, set when it is first shown,
        // doesn't replace it.
        setContentView(contentView);

        Window window = getWindow();
        int screenWidth = CommonUtil.getScreenWidth(context);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5F;//设置黑暗度
        // Integer arithmetic: a 1080-pixel screen gives 1080 * 9 / 10 = 972 pixels, and the height
        // is left as the window sets it.
        params.width = screenWidth * 9 / 10;
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        return this;
    }
    
    public void setSubmitListener(ConfirmCallback submitListener) {
        this.submitListener = submitListener;
    }
}
