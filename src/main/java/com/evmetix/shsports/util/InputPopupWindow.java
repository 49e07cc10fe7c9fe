/*
 * Shows a centered, focusable popup over a dimmed activity window, with one text field, a length
 * counter, a confirm button and an optional cancel button. Both constructors store their settings
 * and call init. init inflates the layout, wires listener objects that reach back into the
 * package-visible fields, and shows the popup at once. The window is dimmed to half opacity in
 * init and restored by PopupDismissListener. Confirm only calls the callback, so the caller reads
 * getInputText and closes the popup with dismiss.
 */
package com.evmetix.shsports.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmetix.shsports.R;

/**
 * 输入弹出窗口。
 */
public class InputPopupWindow {
    /**
     * 弹出窗口
     */
    PopupWindow popup;
    /**
     * 输入计数文本框
     */
    TextView counter;
    /**
     * 输入框
     */
    EditText input;
    /**
     * 当前运行Activity
     */
    Activity activity;
    /**
     * 输入最大长度
     */
    int maxLength;
    /**
     * 输入回调
     */
    InputConfirmCallback callback;
    /*标题文案*/
    private CharSequence hintText;
    private TextView hintView;
    
    
    /**
     * 初始化输入弹出窗口。
     *
     * @param context   当前运行上下文
     * @param maxLength 输入最大长度
     * @param callback  确认输入回调
     */
    public InputPopupWindow(Context context, int maxLength, 
    		InputConfirmCallback callback,String value,String hint) {
        this.callback = callback;
        // The context must be an Activity; any other context fails this cast with a
        // ClassCastException.
        this.activity = (Activity) context;
        this.maxLength = maxLength;
        this.hintText = hint;
        init(value);
    }
    /**
     * Declared here but set only by the second constructor. The first constructor leaves it false,
     * so that popup hides cancel and closes on an outside touch.
     */
    private boolean showCancel; 
    public InputPopupWindow(Context context, int maxLength, 
    		InputConfirmCallback callback,String value,String hint,boolean showCancel) {
        this.callback = callback;
        this.activity = (Activity) context;
        this.maxLength = maxLength;
        this.hintText = hint;
        this.showCancel = showCancel;
        init(value);
    }

    private void init(String value) {
        setWindowAlpha(0.5f);

        LayoutInflater inflater = activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.pick_layout_input, null);
        // The last argument makes the popup focusable, so the text field can take focus and the
        // soft keyboard.
        popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);

        Button confirm = (Button) popupView.findViewById(R.id.input_confirm);
        Button cancel = (Button) popupView.findViewById(R.id.input_cancel);
        
        if (showCancel) {
        	cancel.setVisibility(View.VISIBLE);
        } else {
        	cancel.setVisibility(View.GONE);
        }
        
        TextView title = (TextView) popupView.findViewById(R.id.input_title);
        // The layout's title is always hidden; the hint text view carries the label instead.
        title.setVisibility(View.GONE);
        
        counter = (TextView) popupView.findViewById(R.id.input_counter);
        input = (EditText) popupView.findViewById(R.id.input_value);
        input.setText(value);
        
        hintView = (TextView)popupView.findViewById(R.id.input_hint_tv);
        hintView.setText(hintText);
        
        // The counter starts from the preset value, for example "abc" with maxLength 20 shows
        // "3/20". PopupTextWatcher keeps it current as the text changes.
        counter.setText(input.length() + "/" + maxLength);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.addTextChangedListener(new PopupTextWatcher(this));

        confirm.setOnClickListener(new PopupConfirmClickListener(this));
        cancel.setOnClickListener(new PopupCancelClickListener(this));

        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setTouchable(true);
        // Without cancel, the popup gets a background and closes on an outside touch. With cancel,
        // it ignores outside touches and is closed through the buttons or dismiss.
        if (!showCancel) {
        	popup.setBackgroundDrawable(new BitmapDrawable());
        }
        popup.setOutsideTouchable(!showCancel);
        popup.setOnDismissListener(new PopupDismissListener(this));
        popup.update();

        // Shown during construction, so each new instance opens a popup immediately.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置当前Activity窗口透明度。
     *
     * @param alpha 透明度，0.0 为完全透明，1.0 为不透明
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 获取当前输入框中输入的内容。有可能为空字符串。
     *
     * @return 输入的内容
     */
    public String getInputText() {
        return input.getText().toString();
    }

    /**
     * 关闭当前弹出窗口。
     */
    public void dismiss() {
        // Closing triggers PopupDismissListener, which restores full window opacity.
        if (popup != null) {
            popup.dismiss();
        }
    }
}
