/*
 * Static helpers shared by the app's screens: request parameters, formatting of the server's digit
 * strings and money amounts, dictionary lookups in the application cache, image loading, the pick,
 * preview and crop screens, dialogs, login checks and system queries. Dictionary and region data
 * flow in through loadDictionaries. getDictValue, getDictList and getOpenRegions read them back
 * from QSportsApplication's cache. The only state kept in this class is lastClickTime, which every
 * caller of isFastDoubleClick shares.
 */
package com.evmetix.shsports.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiUrls;
import api.HttpClient2;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.login.LoginActivity;
import com.evmetix.shsports.activity.image.ImageCropActivity;
import com.evmetix.shsports.activity.image.ImagePickActivity;
import com.evmetix.shsports.activity.image.ImagePreviewActivity;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.widget.CustomDialog;
import com.evmetix.shsports.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具类：请求参数、格式化、字典、图片加载等。
 *
 * 服务端的日期时间是数字串：日期 yyyyMMdd，时间 HHmm 或 HHmmss，日期时间 yyyyMMddHHmm 或
 * yyyyMMddHHmmss。格式化方法对 null 返回 ""，对不是这些形式的串原样返回。
 */
public class CommonUtils {

	/** 防重复点击：上一次被接受的点击时间 */
	private static long lastClickTime = -1;

	/** 字典服务 (应答 Resp6001204) */
	static final String DICTIONARY_SERVICE = "6001204";
	/** 启动时加载的字典：运动类型、订单状态、支付方式 */
	static final String[] DICTIONARIES = { "sports_type", "orderstate", "paymethod" };
	/** 运动类型字典在缓存里的另一个名字 (适配器按它读取) */
	static final String SPORTS_TYPE_NAME = "运动类型";
	/** 开放城市在缓存里的名字 */
	static final String OPEN_REGIONS = "open_regions";

	/**
	 * 请求的公共参数。每次调用返回一个新的可修改的 Map，调用方会直接修改或 putAll 后覆盖。
	 * 不含任何业务字段 (cust_id、order_id、digest_code …)，否则会覆盖调用方先放入的值。
	 * 服务号由请求头 REQ_MSG_HDR.SERVICE_ID 传递，serviceId 可以为 null。
	 */
	public static Map<String, String> getBaseParams(String serviceId) {
		// serviceId is not used. Each call returns a new empty HashMap for the caller to fill.
		return new HashMap<String, String>();
	}

	/**
	 * 把参数 Map 转成请求体：键值原样发送，数字仍是数字，null 值以 JSON null 发送。
	 */
	public static JSONObject buildParams(Map<String, ?> params) {
		return new JSONObject(params);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active.
		return info != null && info.isConnected();
	}

	// ******************************** 格式化 ********************************

	/**
	 * 时间 "0900"、"090000" -> "09:00"；日期时间 "20150601183000" -> "2015年06月01日 18:30"。
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		if (isDigits(time, 4) || isDigits(time, 6)) {
			// Both lengths keep only the first four digits, so "090000" drops its seconds.
			return time.substring(0, 2) + ":" + time.substring(2, 4);
		}
		if (isDigits(time, 12) || isDigits(time, 14)) {
			// Characters 8 to 11 are hour and minute: "201506011830" gives "2015年06月01日 18:30".
			return formatDate(time) + " " + time.substring(8, 10) + ":" + time.substring(10, 12);
		}
		// Anything else, such as "9:00", comes back unchanged.
		return time;
	}

	/**
	 * 日期 "20150601" (或日期时间的前 8 位) -> "2015年06月01日"
	 */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		if (isDigits(date, 8) || isDigits(date, 12) || isDigits(date, 14)) {
			// Longer date-times are cut to their first eight digits.
			return date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
		}
		return date;
	}

	/**
	 * 日期 "20150601" (或日期时间的前 8 位) -> "06月01日"
	 */
	public static String formatShortDate(String date) {
		if (date == null) {
			return "";
		}
		if (isDigits(date, 8) || isDigits(date, 12) || isDigits(date, 14)) {
			return date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
		}
		return date;
	}

	/**
	 * 日期时间 "20150601183005" -> "2015年06月01日 18:30:05"，前 17 个字符是到分钟为止的
	 * "2015年06月01日 18:30"；12 位的秒记为 00。
	 */
	public static String formatDateTime(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		if (isDigits(dateTime, 12) || isDigits(dateTime, 14)) {
			// A 12-digit value has no seconds, so "00" is used.
			String seconds = dateTime.length() == 14 ? dateTime.substring(12, 14) : "00";
			// formatTime takes its 12-or-14 branch and yields the date plus HH:mm, so
			// "201506011830" becomes "2015年06月01日 18:30:00".
			return formatTime(dateTime) + ":" + seconds;
		}
		return dateTime;
	}

	private static boolean isDigits(String s, int length) {
		// Both the length and the characters must match, so "2015-06-01" fails on both counts.
		return s.length() == length && TextUtils.isDigitsOnly(s);
	}

	/**
	 * 当前时间的前 length 位 (yyyyMMddHHmmssSSS)，例如 14 位为 "20150601183005"
	 */
	public static String getTimestamp(int length) {
		// The pattern yields 17 characters, so length may range from 0 to 17. Larger values throw
		// StringIndexOutOfBoundsException, and 8 gives just yyyyMMdd.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
				.substring(0, length);
	}

	/**
	 * 金额保留两位小数 (四舍五入)：12.5 -> "12.50"
	 */
	public static String formatPrice(Double price) {
		// BigDecimal.valueOf works from the double's shortest decimal string, so 2.675 rounds up
		// to "2.68" rather than down as its binary value would.
		return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 金额串保留两位小数："12.5" -> "12.50"，空串或不是数字的按 0
	 */
	public static String formatPrice(String price) {
		// Unparseable text becomes 0, giving "0.00".
		return formatPrice(parseDouble(price));
	}

	/**
	 * 金额四舍五入到分：12.345 -> 12.35
	 */
	public static double roundPrice(Double price) {
		// Uses the same half-up rounding as formatPrice, but the double keeps no trailing zeros,
		// so 12.5 stays 12.5.
		return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 折扣百分比换成几折："80" -> "8"，"85" -> "8.5"
	 */
	public static String formatDiscount(String percent) {
		if (TextUtils.isEmpty(percent)) {
			return "";
		}
		// Divides by ten: "80" becomes 8.0, then 8 once trailing zeros go, and "100" gives "10".
		// Text that is not a number throws NumberFormatException.
		return new BigDecimal(percent.trim()).movePointLeft(1).stripTrailingZeros().toPlainString();
	}

	/**
	 * 小时数最多保留两位小数，去掉末尾的 0："3.50" -> "3.5"，"2.00" -> "2"
	 */
	public static String formatHours(String hours) {
		// The value is rounded half-up first, so "3.456" gives "3.46". Unparseable text is read as
		// 0.
		return BigDecimal.valueOf(parseDouble(hours)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros().toPlainString();
	}

	/**
	 * 经纬度保留 6 位小数
	 */
	public static double formatCoordinate(double coordinate) {
		// Rounds to six places: 121.4737021 becomes 121.473702.
		return BigDecimal.valueOf(coordinate).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double formatCoordinate(String coordinate) {
		return formatCoordinate(parseDouble(coordinate));
	}

	/**
	 * 空串、null 或不是数字的按 0
	 */
	public static double parseDouble(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			// Surrounding spaces are trimmed, so " 3.5 " parses as 3.5.
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 中国大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNumber(String mobile) {
		// matches tests the whole string, so a leading +86 or a twelfth digit fails.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 防重复点击：距上一次被接受的点击不到 interval 毫秒时返回 true (这次点击应忽略)，
	 * 否则记下这次点击并返回 false。
	 */
	public static boolean isFastDoubleClick(int interval) {
		long now = SystemClock.elapsedRealtime();
		// lastClickTime is -1 until a click is accepted, and the check also needs now to be no
		// earlier than that mark. Only accepted clicks move the mark: with 500 ms, clicks at 1000,
		// 1300 and 1600 are accepted, rejected and accepted, the last being 600 ms after 1000. The
		// mark is static, so all screens share it.
		if (lastClickTime >= 0 && now - lastClickTime >= 0 && now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/**
	 * 防重复点击，间隔 500 毫秒
	 */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(500);
	}

	// ******************************** 字典 ********************************

	/**
	 * 字典项的名称，没有该字典或该代码时为 null
	 */
	@SuppressWarnings("unchecked")
	public static String getDictValue(int ival, String dictName) {
		Map<String, Resp6001204> dict = (Map<String, Resp6001204>) QSportsApplication.getInstance()
				.getCache().get(dictName);
		// Codes are stored under their decimal string, so code 3 is looked up as "3".
		if (dict == null || dict.get(ival + "") == null) {
			return null;
		}
		return dict.get(ival + "").getItem();
	}

	/**
	 * 字典的全部项 (按代码排序，第一项是代码 0 的"全部")，每次返回新的列表
	 */
	@SuppressWarnings("unchecked")
	public static List<Resp6001204> getDictList(String dictName) {
		Map<String, Resp6001204> dict = (Map<String, Resp6001204>) QSportsApplication.getInstance()
				.getCache().get(dictName);
		// The order is the cached map's iteration order. A new list is built each time, so callers
		// may change it.
		return dict == null ? new ArrayList<Resp6001204>() : new ArrayList<Resp6001204>(dict.values());
	}

	/**
	 * 缓存里还没有的字典和开放城市从服务端加载 (页面打开时调用)
	 */
	public static void loadDictionaries(Context context) {
		Map<String, Object> cache = QSportsApplication.getInstance().getCache();
		for (String name : DICTIONARIES) {
			// Only names not yet in the cache are requested, each with its own DictionaryCallback
			// given the cache name.
			if (!cache.containsKey(name)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.putAll(getBaseParams(DICTIONARY_SERVICE));
				params.put("dict_name", name);
				HttpClient2.post(context, buildParams(params), DICTIONARY_SERVICE,
						new DictionaryCallback(name));
			}
		}
		// Open regions are requested the same way, through REGION_LIST under the OPEN_REGIONS
		// name.
		if (!cache.containsKey(OPEN_REGIONS)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.putAll(getBaseParams(ApiConstants.REGION_LIST));
			params.put("pageno", "1");
			// Sends one request for page 1 with up to 100 regions.
			params.put("pagecount", "100");
			HttpClient2.post(context, buildParams(params), ApiConstants.REGION_LIST,
					new DictionaryCallback(OPEN_REGIONS));
		}
	}

	/**
	 * 开放的城市 (没有加载时为空)
	 */
	@SuppressWarnings("unchecked")
	public static Collection<Resp6002003> getOpenRegions(Context context) {
		List<Resp6002003> regions = (List<Resp6002003>) QSportsApplication.getInstance().getCache()
				.get(OPEN_REGIONS);
		// Unlike getDictList, a loaded list is returned as the cached object itself, so changes to
		// it alter the cache.
		return regions == null ? new ArrayList<Resp6002003>() : regions;
	}

	/**
	 * 保存选定地区的编码
	 */
	public static void saveRegionCode(Context context, String regionCode) {
		// commit writes synchronously, so the value is stored when this returns.
		context.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE).edit()
				.putString("region_code", regionCode).commit();
	}

	/**
	 * 订单的支付方式 (支付方式字典)
	 */
	public static void showPayMethod(Resp8601104 order, TextView textView) {
		String name = null;
		// Only an all-digit code is looked up. "3" with no dictionary entry, or a non-numeric
		// value, is shown as it came.
		if (!TextUtils.isEmpty(order.getPaymethod()) && TextUtils.isDigitsOnly(order.getPaymethod())) {
			name = getDictValue(Integer.parseInt(order.getPaymethod()), "paymethod");
		}
		textView.setText(name != null ? name : order.getPaymethod());
	}

	// ******************************** 图片 ********************************

	/**
	 * 用 universal-image-loader 显示图片。type 1：服务端文件的 key (加 OSS 地址) 或完整 URL；
	 * type 2：本地文件路径。
	 */
	public static void loadImage(String key, ImageView imageView, int type) {
		ImageLoader.getInstance().displayImage(imageUri(key, type), imageView);
	}

	public static void loadImage(String key, ImageView imageView, int type, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(imageUri(key, type), imageView, options);
	}

	/**
	 * 背景图：fill 为 true 时按比例裁剪铺满
	 */
	public static void loadBackgroundImage(String key, ImageView imageView, int type, boolean fill) {
		if (fill) {
			// Without fill, the view keeps whatever scale type it had.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		loadImage(key, imageView, type);
	}

	static String imageUri(String key, int type) {
		// null and empty keys are passed through unchanged.
		if (TextUtils.isEmpty(key)) {
			return key;
		}
		if (type == 2) {
			return key.startsWith("file://") ? key : "file://" + key;
		}
		if (key.startsWith("http://") || key.startsWith("https://")) {
			return key;
		}
		// Any other type, 1 included, treats a key without an http or https scheme as a server
		// file key appended to ossDownloadUrl.
		return ApiUrls.ossDownloadUrl + key;
	}

	/**
	 * 选图：结果在 onActivityResult(requestCode) 的 "select_result" (本地路径列表)。
	 * mode 0 单选 (结果只有新选的一张)，1 多选 (结果是 selected 加新选的，最多 maxCount 张)。
	 */
	public static void pickImages(Activity activity, boolean showCamera, int maxCount, int mode,
			ArrayList<String> selected, int requestCode) {
		Intent intent = new Intent(activity, ImagePickActivity.class);
		intent.putExtra(ImagePickActivity.EXTRA_SHOW_CAMERA, showCamera);
		intent.putExtra(ImagePickActivity.EXTRA_MAX_COUNT, maxCount);
		intent.putExtra(ImagePickActivity.EXTRA_MODE, mode);
		intent.putStringArrayListExtra(ImagePickActivity.EXTRA_DEFAULT_LIST, selected);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 看大图，从 position 张开始；type 同 loadImage。editable 时可删除，剩下的图片以 "select_result"
	 * 返回 onActivityResult(requestCode)。
	 */
	public static void openPhotoPreview(Activity activity, int position, boolean editable, int type,
			ArrayList<String> photos, int requestCode) {
		Intent intent = new Intent(activity, ImagePreviewActivity.class);
		intent.putExtra(ImagePreviewActivity.EXTRA_POSITION, position);
		intent.putExtra(ImagePreviewActivity.EXTRA_EDITABLE, editable);
		intent.putExtra(ImagePreviewActivity.EXTRA_TYPE, type);
		intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_PHOTOS, photos);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪图片，结果在 onActivityResult(6709) 的 MediaStore.EXTRA_OUTPUT；keepRatio 为 false 时
	 * 裁成正方形。
	 */
	public static void startCrop(boolean keepRatio, Activity activity, String path) {
		Intent intent = new Intent(activity, ImageCropActivity.class);
		intent.putExtra(ImageCropActivity.EXTRA_PATH, path);
		intent.putExtra(ImageCropActivity.EXTRA_KEEP_RATIO, keepRatio);
		// The request code is fixed at 6709, so onActivityResult must check for that value.
		activity.startActivityForResult(intent, 6709);
	}

	// ******************************** 页面 ********************************

	/**
	 * 提示框：title 为空时不显示标题，"确定"关闭
	 */
	public static void showAlert(Context context, String msg, String title) {
		CustomDialog dialog = new CustomDialog(context, R.style.ButtonDialog);
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setMessage(msg).setPositiveButton("确定", new DismissDialogListener(dialog));
		dialog.showDialog(context);
	}

	/**
	 * 已登录返回 true；未登录时打开登录页并返回 false
	 */
	public static boolean checkLogin(Activity activity) {
		// Both the login flag and a stored user are required.
		if (QSportsApplication.isLogin && QSportsApplication.getUserInfo() != null) {
			return true;
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
		return false;
	}

	/**
	 * 输入框取得焦点并弹出软键盘
	 */
	public static void showSoftInput(Activity activity, EditText editText) {
		// Focus comes first, since the keyboard is shown for the focused view.
		editText.requestFocus();
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 结束下拉刷新和上拉加载
	 */
	public static void stopRefresh(PullToRefreshView view) {
		// post queues the runnable on the view's UI thread, so this can be called from a
		// background callback.
		view.post(new RefreshRunnable(view));
	}

	/**
	 * 网页：启用 JavaScript、DOM 存储和缩放，页面按宽度适配
	 */
	public static void setupWebView(Activity activity, WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	/**
	 * 下单返回 flag "0"：已有未支付订单，可去订单中心支付或取消该订单
	 */
	public static void handleOrderFlag(String orderId, Activity activity) {
		CustomDialog dialog = new CustomDialog(activity, R.style.ButtonDialog);
		dialog.setMessage("您有未支付的订单，请先支付或取消该订单")
				.setPositiveButton("去支付", new GoToOrderListener(activity, dialog))
				.setNegativeButton("取消订单", new CancelOrderListener(activity, orderId, dialog));
		dialog.showDialog(activity);
	}

	/**
	 * 取消订单，结果由 CancelOrderCallback 提示
	 */
	public static void cancelOrder(String orderId, Activity activity) {
		// The loading dialog is shown before the request. cust_id is read from getUserInfo(), so a
		// user must be logged in.
		DialogUtil.showLoading(activity, "正在取消订单...", false);
		Map<String, String> params = getBaseParams(ApiConstants.CANCEL_ORDER);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("order_id", orderId);
		HttpClient2.post(activity, buildParams(params), ApiConstants.CANCEL_ORDER,
				new CancelOrderCallback(activity));
	}

	// ******************************** 系统 ********************************

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name means not installed.
			return false;
		}
	}

	/**
	 * 应用是否有页面在运行
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAppRunning(String packageName) {
		ActivityManager manager = (ActivityManager) QSportsApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks and matches on the package of each task's base activity.
		for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
			if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 推送通知开关 (设置页 SetPushSetActivity 的 ifPush，默认关)
	 */
	public static boolean isNotifyEnabled() {
		// Defaults to false when the setting was never saved.
		return QSportsApplication.getInstance()
				.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE)
				.getBoolean("ifPush", false);
	}

	/**
	 * 推送登记用的设备用户标识
	 */
	public static String getPushUserId() {
		return Settings.Secure.getString(QSportsApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 下载文件的保存目录
	 */
	public static String getSaveDir() {
		File dir = QSportsApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			// getExternalFilesDir returns null when shared storage is unavailable, so the internal
			// files directory is used instead.
			dir = QSportsApplication.getInstance().getFilesDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 用能打开该类型的应用打开文件 (按扩展名取 MIME 类型)
	 */
	public static void openFile(Context context, String path) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(path);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type != null ? type : "*/*");
		// NEW_TASK lets a context that is not an Activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 密码加密：UTF-8 的 MD5，32 位小写十六进制
	 */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0 to 255, so -1 prints as "ff".
				// Each byte gives exactly two digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// The checked exceptions from MessageDigest and getBytes are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
