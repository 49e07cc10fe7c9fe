package com.evmetix.shsports.activity;

import com.evmetix.shsports.activity.login.LoginActivity;

/**
 * 登录页 (与 LoginActivity 同一页面)
 */
public class LoginSelectActivity extends LoginActivity {
}
