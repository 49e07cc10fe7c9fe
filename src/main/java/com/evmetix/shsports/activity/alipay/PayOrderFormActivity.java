package com.evmetix.shsports.activity.alipay;

import com.evmetix.shsports.BaseActivity;

public class PayOrderFormActivity extends BaseActivity {
}
