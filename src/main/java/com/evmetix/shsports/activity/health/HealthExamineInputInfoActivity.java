package com.evmetix.shsports.activity.health;

import com.evmetix.shsports.BaseActivity;

public class HealthExamineInputInfoActivity extends BaseActivity {
}
