package com.evmetix.shsports.activity.login;

import com.evmetix.shsports.BaseActivity;

public class LoginActivity extends BaseActivity {
}
