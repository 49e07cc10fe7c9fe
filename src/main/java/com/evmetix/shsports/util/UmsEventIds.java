/*
 * Holds the event id strings passed to UmsAgent for analytics, grouped by screen: login, password
 * recovery, venue detail and home sport icons, card and venue orders, payments, event sign-up and
 * refunds. Each value is the literal string sent with the event. The fields are static but not
 * final, so any code can reassign them at run time. The two EVENT_CANCEL_ORDER_TYPE fields copy
 * the venue and card cancel ids during class initialization, so later reassignment of
 * CG_ORDER_CANCEL or CARD_ORDER_CANCEL does not change them.
 */
package com.evmetix.shsports.util;

/**
 * 统计事件EventId
 */
public class UmsEventIds {
	/*----------------icon_统一登录--------------------*/
	// 发送验证码
	public static String LOGIN_GET_CODE = "login_getcode";
	// 登录
	public static String LOGIN_LOGIN = "login_login";
	// 密码登录
	public static String LOGIN_PWD_LOGIN = "login_pwdlogin";
	// 微信登录
	public static String LOGIN_WECHAT = "login_wechat";
	// qq登录
	public static String LOGIN_QQ = "login_qq";
	// 新浪登录
	public static String LOGIN_SINA = "login_sina";

	/*----------------icon_老的登录和注册--------------------*/
	// 登录
	public static String OLD_LOGIN_LOGIN = "oldlog_login";
	// 忘记密码
	public static String OLD_LOGIN_FIND_PWD = "oldlog_findpwd";
	// 验证码登录
	public static String OLD_LOGIN_CODE_LOG = "oldlog_codelog";

	/*----------------icon_找回--------------------*/
	// 发送验证码
	public static String FIND_GET_CODE = "find_getcode";
	// 提交
	public static String FIND_COMMIT = "find_commit";

	/*----------------icon_场馆详情--------------------*/
	// 足球
	public static String CG_DETAIL_FOOTBALL = "cgdetail_football";
	// 篮球
	public static String CG_DETAIL_BASKETBALL = "cgdetail_basketball";
	// 游泳
	public static String CG_DETAIL_SWIM = "cgdetail_swim";
	// 羽毛球
	public static String CG_DETAIL_BADMINTON = "cgdetail_badminton";
	// 网球
	public static String CG_DETAIL_TENNIS = "cgdetail_tennis";
	// 乒乓球
	public static String CG_DETAIL_TABLE_TENNIS = "cgdetail_table_tennis";
	// 台球
	public static String CG_DETAIL_BILLIARDS = "cgdetail_billiards";
	// 武术
	public static String CG_DETAIL_KUNGFU = "cgdetail_kungfu";
	// 健身
	public static String CG_DETAIL_FITNESS = "cgdetail_fitness";
	// 排球
	public static String CG_DETAIL_VOLLEYBALL = "cgdetail_volleyball";
	// 舞蹈
	public static String CG_DETAIL_DANCE = "cgdetail_dance";
	// 瑜伽
	public static String CG_DETAIL_YOGA = "cgdetail_yoga";
	// 高尔夫球
	public static String CG_DETAIL_GOLF = "cgdetail_golf";
	// 骑马
	public static String CG_DETAIL_HORSE = "cgdetail_horse";
	// 立即预订
	public static String CG_DETAIL_BOOK = "cgdetail_book";
	// 办卡
	public static String CG_DETAIL_CARD = "cgdetail_card";

	/*----------------icon_惠办卡详情--------------------*/
	public static String CARD_DETAIL_BUG = "carddetail_bug";

	/*----------------icon_惠卡办卡--------------------*/
	// 提交订单
	public static String CARD_ORDER_COMMIT = "cardorder_commit";
	// 支付宝支付
	public static String CARD_PAY_ALIPAY = "cardpay_alipay";
	// 微信支付
	public static String CARD_PAY_WECHAT = "cardpay_wechat";
	// 余额支付
	public static String CARD_PAY_REMAIN_FEE = "cardpay_remainfee";
	// 取消订单
	public static String CARD_ORDER_CANCEL = "cardorder_cancel";

	/*----------------icon_场馆预订--------------------*/
	// 确定
	public static String CG_BOOK_COMMIT = "cgbook_commit";
	// 提交订单
	public static String CG_ORDER_COMMIT = "cgorder_commit";
	// 取消订单
	public static String CG_ORDER_CANCEL = "cgorder_cancel";
	// 支付宝支付
	public static String CG_ORDER_PAY_ALIPAY = "cgorderpay_alipay";
	// 微信支付
	public static String CG_ORDER_PAY_WECHAT = "cgorderpay_wechat";
	// 余额支付
	public static String CG_ORDER_PAY_REMAIN_FEE = "cgorderpay_remainfee";

	/*----------------icon_成为会员--------------------*/
	// 支付
	public static String MEMBER_PAY = "memberpay_pay";
	
	/*----------------icon_赛事报名--------------------*/
	// 确定
	public static String GAME_APPLY_COMMIT = "gameapply_commit";
	// 支付宝支付
	public static String GAME_PAY_ALIPAY = "gamepay_alipay";
	// 微信支付
	public static String GAME_PAY_WECHAT = "gamepay_wechat";
	// 余额支付
	public static String GAME_PAY_REMAIN_FEE = "gamepay_remainfee";

	// 场馆退款
	public static String CG_REFUND = "cg_refund";

	// 赛事退款
	public static String GAME_REFUND = "game_refund";

	// 订单列表取消订单：场馆订单 (tradetype 7)、办卡订单 (tradetype 8)
	public static String EVENT_CANCEL_ORDER_TYPE_7 = CG_ORDER_CANCEL;
	/**
	 * Gets the value CARD_ORDER_CANCEL holds at class initialization, "cardorder_cancel". This is
	 * the same id CancelOrderListener sends from the card order confirm screen.
	 */
	public static String EVENT_CANCEL_ORDER_TYPE_8 = CARD_ORDER_CANCEL;

	// 足球
	public static String CG_HOME_FOOTBALL = "cghome_football";
	// 篮球
	public static String CG_HOME_BASKETBALL = "cghome_basketball";
	// 游泳
	public static String CG_HOME_SWIM = "cghome_swim";
	// 羽毛球
	public static String CG_HOME_BADMINTON = "cghome_badminton";
	// 网球
	public static String CG_HOME_TENNIS = "cghome_tennis";
	// 乒乓球
	public static String CG_HOME_TABLE_TENNIS = "cghome_table_tennis";
	// 台球
	public static String CG_HOME_BILLIARDS = "cghome_billiards";
	// 武术
	public static String CG_HOME_KUNGFU = "cghome_kungfu";
	// 健身
	public static String CG_HOME_FITNESS = "cghome_fitness";
	// 排球
	public static String CG_HOME_VOLLEYBALL = "cghome_volleyball";
	// 舞蹈
	public static String CG_HOME_DANCE = "cghome_dance";
	// 瑜伽
	public static String CG_HOME_YOGA = "cghome_yoga";
	// 高尔夫球
	public static String CG_HOME_GOLF = "cghome_golf";
	// 骑马
	public static String CG_HOME_HORSE = "cghome_horse";
	// 大型场馆
	public static String CG_HOME_BIG_CG = "cghome_bigcg";
	// 热门活动
	public static String CG_HOME_HOT_ACT = "cghome_hotact";

}
