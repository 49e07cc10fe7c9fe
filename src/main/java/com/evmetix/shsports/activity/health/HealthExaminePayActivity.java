package com.evmetix.shsports.activity.health;

import com.evmetix.shsports.BaseActivity;

public class HealthExaminePayActivity extends BaseActivity {
}
