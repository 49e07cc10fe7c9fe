/*
 * Declares a screen with no behavior beyond what BaseActivity provides.
 */
package com.evmetix.shsports.activity.my;

import com.evmetix.shsports.BaseActivity;

public class MyBankcardActivity extends BaseActivity {
}
