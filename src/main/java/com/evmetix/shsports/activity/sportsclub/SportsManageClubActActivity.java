/*
 * Declares no members, so it behaves exactly as BaseActivity.
 */
package com.evmetix.shsports.activity.sportsclub;

import com.evmetix.shsports.BaseActivity;

public class SportsManageClubActActivity extends BaseActivity {
}
