/*
 * Builds a fixed-size alert from the dialog_content layout, whose parts are toggled through
 * chained setters that each return this. The views are inflated in the constructor but only
 * installed by showDialog. showDialog shows the dialog, swaps in the inflated layout, and then
 * sizes and dims the window. The setters act on the held view references, so they may be called
 * before or after showDialog.
 */
package com.evmetix.shsports.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtil;

public class ContentAlertDialog extends AlertDialog {
    /**
     * Inflated once in initView and installed as the window content by showDialog.
     */
    private View contentView;
    private TextView confirmView;
    private TextView messageView;
    private TextView subMessageView;
    private TextView cancelView;
    private TextView titleView;
    private TextView hintView;
    private TextView extraView;
    private TextView linkView;
    

    public ContentAlertDialog(Context context, int theme) {
        super(context, theme);
        initView(context,true,null,theme);
    }

    private void initView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,int theme) {

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_message);
        subMessageView = (TextView) contentView.findViewById(R.id.dialog_sub_message);
        cancelView = (TextView) contentView.findViewById(R.id.dialog_cancel);
        extraView = (TextView) contentView.findViewById(R.id.dialog_extra);
        linkView = (TextView) contentView.findViewById(R.id.dialog_link);
        hintView = (TextView) contentView.findViewById(R.id.tv_hint);
        confirmView = (TextView) contentView.findViewById(R.id.dialog_confirm);

        // Underlines the link text and smooths its edges through the view's Paint.
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.getPaint().setAntiAlias(true);
    }
    public ContentAlertDialog showDialog(Context context){
        // The cast requires an Activity context. A null or finishing one returns null and shows
        // nothing, so callers chaining on the result must check it.
        if(context == null || ((Activity)context).isFinishing()){
            return null;
        }
        show();
        // Set after show() because AlertDialog installs its own layout when it is first shown, and
        // that layout would replace a view set earlier.
        setContentView(contentView);

        Window window = getWindow();
        CommonUtil.getScreenWidth(context);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5F;//设置黑暗度
        // Fixed size of 310 by 355 dp, converted to pixels by CommonUtil.dp2px.
        params.width = CommonUtil.dp2px(context, 310);
        params.height = CommonUtil.dp2px(context, 355);
        // Centered horizontally only; vertical placement follows the window's default.
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        return this;
    }

    /**
     * A null argument leaves that view's current text unchanged, so one part can be updated alone.
     */
    public ContentAlertDialog setTexts(String title,String message,String subMessage){
        if(title != null){
            titleView.setText(title);
        }
        if(message != null){
            messageView.setText(message);
        }
        if(subMessage != null){
            subMessageView.setText(subMessage);
        }
        return this;
    }

    public ContentAlertDialog setBackgroundStyle(boolean hasShade){
        if(hasShade){
            contentView.setBackgroundResource(R.drawable.bg_dialog_top);
        }else{
            contentView.setBackgroundResource(R.drawable.bg_dialog_all);
        }
        return this;
    }

    /**
     * Shows or hides the cancel view and the hint together, whereas hideCancel hides only the
     * cancel view and leaves the hint as it is.
     */
    public ContentAlertDialog setCancelVisible(boolean cancelVisible){
        if(cancelVisible){
            cancelView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
        }else{
            cancelView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * When visible, a null text clears the view to an empty string instead of keeping the old
     * text; when hidden, the text is left unchanged.
     */
    public ContentAlertDialog setExtraText(boolean visible,String text){
        if(visible){
            extraView.setVisibility(View.VISIBLE);
            if(text != null){
                extraView.setText(text);
            }else{
                extraView.setText("");
            }
        }else{
            extraView.setVisibility(View.GONE);
        }
        return this;
    }

    public ContentAlertDialog setLinkVisible(boolean linkVisible){
        if(linkVisible){
            linkView.setVisibility(View.VISIBLE);
        }else{
            linkView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Until this is called, this class sets no listener on the confirm view; once bound, a tap
     * only dismisses the dialog.
     */
    public ContentAlertDialog bindConfirmListener(){
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentAlertDialog.this.dismiss();
            }
        });
        return this;
    }

    public ContentAlertDialog setMessageClickListener(View.OnClickListener clickListener){
        messageView.setOnClickListener(clickListener);
        return this;
    }

    public ContentAlertDialog setCancelClickListener(View.OnClickListener clickListener){
        cancelView.setOnClickListener(clickListener);
        return this;
    }

    public ContentAlertDialog setLinkClickListener(View.OnClickListener clickListener){
        linkView.setOnClickListener(clickListener);
        return this;
    }

    public ContentAlertDialog hideCancel(){
        cancelView.setVisibility(View.GONE);
        return this;
    }


}
