package com.evmetix.shsports.activity;

import com.evmetix.shsports.BaseActivity;

public class LoginSelectActivity extends BaseActivity {
}
