/*
 * Toggles the push-notification preference and applies it. onCreate loads the saved flag before
 * initViews, because updateSwitchBackground reads pushEnabled to pick the on or off drawable. Each
 * tap flips the flag, saves it under ifPush, refreshes the background, and then resumes or stops
 * push through PushManager.
 */
package com.evmetix.shsports.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.push.PushManager;

public class SetPushSetActivity extends BaseActivity implements OnClickListener {

    private TextView pushSwitch;
    private boolean pushEnabled;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_push_set);
        loadPrefs();
        initViews();
        setListeners();
    }

    private void loadPrefs() {
        prefs = getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE);
        // A missing key defaults to false, so on a fresh install the switch starts off.
        pushEnabled = prefs.getBoolean("ifPush", false);
    }

    private void initViews() {
        setTitleText("通知设置");
        pushSwitch = (TextView)findViewById(R.id.setPush_switch);
        updateSwitchBackground();
    }

    private void updateSwitchBackground() {
        if (pushEnabled) {
            pushSwitch.setBackgroundResource(R.drawable.switch_on);
        } else {
            pushSwitch.setBackgroundResource(R.drawable.switch_off);
        }
    }

    private void setListeners() {
        pushSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setPush_switch:
            pushEnabled = !pushEnabled;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ifPush", pushEnabled);
            // commit writes synchronously, so the new value is stored before PushManager is called
            // below.
            editor.commit();
            updateSwitchBackground();
            if (pushEnabled) {
            	PushManager.getInstance().resumePush();
            }else {
            	 PushManager.getInstance().stopPush();
			}
            break;

        default:
            break;
        }
    }

}
