package com.evmetix.shsports.activity.city;

import com.evmetix.shsports.BaseActivity;

public class CityChoose extends BaseActivity {
}
