/*
 * Shows a short text message in a popup near the bottom of an Activity and hides it after a set
 * delay. showPopup displays the inner popup and starts a thread that runs run. That thread sleeps
 * for duration milliseconds and then posts message 0 to the handler, whose dismiss hides the inner
 * popup on the handler's thread. Call setMessage and setDuration before showPopup, because the
 * thread reads duration when it starts sleeping.
 */
package com.evmetix.shsports.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmetix.shsports.R;

@SuppressWarnings("deprecation")
public class AutoDismissPopup extends PopupWindow implements Runnable {
    /**
     * The window that is actually shown and dismissed; it wraps the inflated layout at its content
     * size.
     */
    private PopupWindow popupWindow;
    private TextView messageView;
    private Context context;
    private int duration;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the popup;
     * message 0 dismisses and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                AutoDismissPopup.this.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    public AutoDismissPopup(Context _activity) {
        super(_activity);
        this.context = _activity;
        initView();
    }

    private void initView() {
    	// The cast requires the context to be an Activity; any other Context throws
    	// ClassCastException here.
    	Activity activity = (Activity) context;
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_autodismiss, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView = (TextView) contentView.findViewById(R.id.popup_message);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.DialogEnterAnim);
        // Not touchable, so touches pass through to the window underneath while the message shows.
        popupWindow.setTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Runs on a background thread, sleeps duration ms, then posts the dismissal once. It goes
     * through the handler so it happens on the handler's thread.
     */
    public void run() {
            try {
                Thread.sleep(duration);
                sendWhat(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }

    private void sendWhat(int _what) {
        Message msg = new Message();
        msg.what = _what;
        handler.sendMessage(msg);
    }

    public void setMessage(CharSequence _message) {
        this.messageView.setText(_message);
    }

    /**
     * Delay in milliseconds; it stays 0 until set, in which case the dismissal is posted right
     * after showing.
     */
    public void setDuration(int _duration) {
        this.duration = _duration;
    }

    public void showPopup() {
    	try {
    		if(context == null || ((Activity) context).isFinishing()){
                return ;
            }
    		popupWindow.update();
        	// Anchored to the bottom edge of the activity's window and raised by 300 pixels.
        	popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 300);
        	// Each call starts a new thread, which posts one dismissal after the delay.
        	Thread thread = new Thread(AutoDismissPopup.this);
        	thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void dismiss() {
    	// Skips the call when the popup isn't showing, so a late or repeated dismissal message
    	// does nothing.
    	try {
    		if (popupWindow != null && popupWindow.isShowing()) {
    			popupWindow.dismiss();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
