package com.evmetix.shsports;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.activity.my.MyNoticeActivity;
import com.evmetix.shsports.fragment.ChangGuanFragmentNew;
import com.evmetix.shsports.fragment.ClassFragment;
import com.evmetix.shsports.fragment.CompetitionFragment;
import com.evmetix.shsports.fragment.MyFragmentNew;
import com.evmetix.shsports.fragment.SportsClubFragment;
import com.evmetix.shsports.fragment.SportsFragmentNew;
import com.evmetix.shsports.fragment.SportsTrendFragment;
import com.evmetix.shsports.push.JPushReceiver;
import com.evmetix.shsports.push.PushCallback;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.LocationHelper;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.CustomDialog;

/**
 * 主页：底部标签切换各页 (第一次打开某页时创建)。启动时加载字典、接收推送事件 (JPushReceiver.callback)、开始定位；
 * 推送的红包、优惠券、礼包广播 (show_*_action) 到达时提示用户，并清除对应标记。
 */
public class MainActivity extends FragmentActivity implements PushCallback {

	static final String[] TAB_NAMES = { "场馆", "约运动", "俱乐部", "赛事", "动态", "课程", "我的" };

	Fragment[] fragments;
	TextView[] tabs;
	int currentTab;
	LocationHelper locationHelper;
	private ShowPushReceiver showReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		CommonUtils.loadDictionaries(this);
		SportsRequests.loadHomeConfig(this);
		JPushReceiver.callback = this;

		FragmentManager manager = getSupportFragmentManager();
		fragments = new Fragment[TAB_NAMES.length];
		tabs = new TextView[TAB_NAMES.length];
		LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tabs);
		for (int i = 0; i < TAB_NAMES.length; i++) {
			// 重建时 FragmentManager 已恢复了打开过的页
			fragments[i] = manager.findFragmentByTag("tab" + i);
			final int index = i;
			tabs[i] = new TextView(this);
			tabs[i].setText(TAB_NAMES[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, 20, 0, 20);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		showTab(0);

		showReceiver = new ShowPushReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("show_red_packets_action");
		filter.addAction("show_coupon_action");
		filter.addAction("show_gift_packs_action");
		filter.addAction("show_regist_gift_packs_action");
		registerReceiver(showReceiver, filter);

		locationHelper = new LocationHelper(this);
	}

	/**
	 * 显示第 index 页 (第一次显示时创建)，其余隐藏
	 */
	public void showTab(int index) {
		currentTab = index;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			transaction.add(R.id.main_container, fragments[index], "tab" + index);
		}
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				transaction.show(fragments[i]);
			} else if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
		}
		transaction.commitAllowingStateLoss();
	}

	static Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new ChangGuanFragmentNew();
		case 1:
			return new SportsFragmentNew();
		case 2:
			return new SportsClubFragment();
		case 3:
			return new CompetitionFragment();
		case 4:
			return new SportsTrendFragment();
		case 5:
			return new ClassFragment();
		default:
			return new MyFragmentNew();
		}
	}

	/**
	 * 推送的红包、优惠券、礼包：提示一次 (清除标记)，"去看看" 打开消息页
	 */
	void showPushNotice(String action) {
		String message;
		if ("show_red_packets_action".equals(action)) {
			QSportsApplication.redPacketFlag = false;
			message = "动擎给您发了一个红包！";
		} else if ("show_coupon_action".equals(action)) {
			QSportsApplication.couponFlag = false;
			message = "您收到一张优惠券！";
		} else {
			QSportsApplication.giftPackFlag = false;
			message = "您收到一个超级大礼包!";
		}
		final CustomDialog dialog = new CustomDialog(this, R.style.ButtonDialog);
		dialog.setMessage(message).setPositiveButton("去看看", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(MainActivity.this, MyNoticeActivity.class));
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showDialog(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(showReceiver);
		locationHelper.stopLocation();
		if (JPushReceiver.callback == this) {
			JPushReceiver.callback = null;
		}
		super.onDestroy();
	}

	// ******************************** 推送事件 ********************************

	/**
	 * 推送注册号交给服务端 (需已登录并已有地区)
	 */
	@Override
	public void onRegistrationId(String registrationId) {
		if (QSportsApplication.isLogin && QSportsApplication.getUserInfo() != null
				&& QSportsApplication.getInstance().getLocation() != null) {
			SportsRequests.registerPush(this, QSportsApplication.getInstance().getLocation().getRegion_code(),
					registrationId);
		}
	}

	@Override
	public void onPushOpened() {
		LogUtil.log("MainActivity", "push opened");
	}

	@Override
	public void onNotificationIdReceived(int notificationId) {
		LogUtil.log("MainActivity", "notification " + notificationId);
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		LogUtil.log("MainActivity", "push connected " + connected);
	}

	@Override
	public void onRichPushCallback(String jsonStr) {
		LogUtil.log("MainActivity", "rich push " + jsonStr);
	}
}
