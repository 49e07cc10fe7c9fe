package com.evmetix.shsports.activity.changguan;

import com.evmetix.shsports.BaseActivity;

public class ChangGuanDetailActivity extends BaseActivity {
}
