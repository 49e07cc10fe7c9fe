package com.evmetix.shsports.activity.theme;

import com.evmetix.shsports.BaseActivity;

public class VoteActivity extends BaseActivity {
}
