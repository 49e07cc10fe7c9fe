package com.evmetix.shsports.activity.my;

import com.evmetix.shsports.BaseActivity;

public class MyCouponActivity extends BaseActivity {
}
