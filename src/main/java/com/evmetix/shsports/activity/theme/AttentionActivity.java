package com.evmetix.shsports.activity.theme;

import com.evmetix.shsports.BaseActivity;

public class AttentionActivity extends BaseActivity {
}
