package com.evmetix.shsports.activity.luckygame;

import com.evmetix.shsports.BaseActivity;

public class LuckyGameListActivity extends BaseActivity {
}
