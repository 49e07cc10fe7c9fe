package com.evmetix.shsports.activity.games;

import com.evmetix.shsports.BaseActivity;

public class CompetitionNewsWebviewActivity extends BaseActivity {
}
