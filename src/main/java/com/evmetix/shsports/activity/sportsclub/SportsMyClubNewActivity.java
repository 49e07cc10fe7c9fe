package com.evmetix.shsports.activity.sportsclub;

import com.evmetix.shsports.BaseActivity;

public class SportsMyClubNewActivity extends BaseActivity {
}
