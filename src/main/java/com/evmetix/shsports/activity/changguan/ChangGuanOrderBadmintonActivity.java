package com.evmetix.shsports.activity.changguan;

import com.evmetix.shsports.BaseActivity;

public class ChangGuanOrderBadmintonActivity extends BaseActivity {
}
