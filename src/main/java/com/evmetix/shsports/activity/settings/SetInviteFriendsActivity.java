/*
 * A placeholder invite-friends screen that inflates its layout and sets the title. setListeners
 * attaches nothing and onClick has only a default branch, so no view here responds to clicks.
 */
package com.evmetix.shsports.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;

/**
 * 邀请好友
 */
public class SetInviteFriendsActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_invite_friends);
        initViews();
        setListeners();
    }

    private void initViews() {
        setTitleText("邀请好友");
    }

    private void setListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

}
