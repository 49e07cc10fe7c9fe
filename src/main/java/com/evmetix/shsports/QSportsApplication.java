package com.evmetix.shsports;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evmetix.shsports.entities.CurrentCity;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.Resp6002004;
import com.evmetix.shsports.entities.Resp7101303;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.push.PushManager;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage.UserStore;

/**
 * 应用：登录用户、城市和定位、字典缓存，以及各页面读写的全局标记。
 */
public class QSportsApplication extends Application {

	private static QSportsApplication instance;

	/** 登录用户，未登录为 null。启动时从 UserStore 恢复 */
	private static User user;
	public static boolean isLogin;

	/** 定位：是否已定位，定位到的经纬度 */
	public static boolean located;
	public static double latitude;
	public static double longitude;
	/** 用户接受了切换到定位城市 */
	public static boolean citySwitched;
	/** 需要用户手动选择城市 */
	public static boolean chooseCityRequired;
	/** 场馆页响应城市切换 */
	public static boolean cityChangeEnabled = true;

	/** 推送：红包、优惠券、礼包 */
	public static boolean redPacketFlag;
	public static boolean couponFlag;
	public static boolean giftPackFlag;
	public static String couponId;
	public static String giftPackId;

	/** 订单有变化，订单列表需重新加载 */
	public static boolean orderChanged;
	public static boolean orderCancelling;

	private static List<Activity> activities = new ArrayList<Activity>();
	private static Activity currentActivity;

	/** 当前城市 (定位得到) */
	private static CurrentCity currentCity;
	/** 当前地区 */
	private Resp6002003 region;
	private List<Resp6002004> regionList;
	/** 字典：字典名 -> (代码 -> 字典项) */
	private Map<String, Object> cache = new HashMap<String, Object>();
	/** 收藏：id -> 收藏 */
	private Map<String, Resp7101303> favorites = new HashMap<String, Resp7101303>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		user = new UserStore(this).load();
		isLogin = user != null;
		region = getSavedRegion();
		PushManager.getInstance().init();
	}

	public static QSportsApplication getInstance() {
		return instance;
	}

	public static User getUserInfo() {
		return user;
	}

	public static void setUser(User u) {
		user = u;
	}

	/**
	 * 登记页面
	 */
	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * 支付之后重新查询登录用户的资产账户，结果存入用户 (SportsRequests.loadAccountInfo)
	 */
	public static void refreshAssets() {
		SportsRequests.loadAccountInfo(instance, new RequestListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.log("refreshAssets", result);
			}

			@Override
			public void onFailure(String errorMessage) {
				LogUtil.log("refreshAssets", errorMessage);
			}

			@Override
			public void onError(String errorMessage) {
				LogUtil.log("refreshAssets", errorMessage);
			}
		});
	}

	public static CurrentCity getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(CurrentCity city) {
		currentCity = city;
	}

	/**
	 * 当前地区，同时保存，下次启动时即为 getSavedRegion()
	 */
	public void setRegion(Resp6002003 resp) {
		region = resp;
		getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).edit()
				.putString("region", new Gson().toJson(resp)).commit();
	}

	public Resp6002003 getLocation() {
		return region;
	}

	/**
	 * 保存的地区：最后一次设置的地区，没有时为 null
	 */
	public static Resp6002003 getSavedRegion() {
		String json = instance.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE)
				.getString("region", null);
		return json == null ? null : new Gson().fromJson(json, Resp6002003.class);
	}

	public List<Resp6002004> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<Resp6002004> list) {
		regionList = list;
	}

	public Map<String, Object> getCache() {
		return cache;
	}

	public Map<String, Resp7101303> getFavorites() {
		return favorites;
	}
}
