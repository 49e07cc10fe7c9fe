package com.evmetix.shsports.activity.games;

import com.evmetix.shsports.BaseActivity;

public class CompetitionPayActivity extends BaseActivity {
}
