/*
 * Declares a screen with no behavior beyond what BaseActivity provides.
 */
package com.evmetix.shsports.activity.membercard;

import com.evmetix.shsports.BaseActivity;

public class SportCardOrderFormConfirmActivity extends BaseActivity {
}
