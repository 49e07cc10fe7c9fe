package com.evmetix.shsports.activity.my;

import com.evmetix.shsports.BaseActivity;

public class MyTrendDetailActivity extends BaseActivity {
}
