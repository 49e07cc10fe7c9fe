/*
 * Collects the server, upload, payment, H5 page and share addresses as public mutable static
 * strings. The field initializers assign one set of hosts. The static block runs after them in
 * textual order and reassigns most fields to test hosts, so the class starts with the block's
 * values. kesbUrl, fitnessDetailUrl and placeholder are not reassigned and keep their initial
 * values. stadiumDetailUrl and logoUrl are reassigned to identical strings. The detail addresses
 * end in an id= query parameter that still needs a value.
 */
package app.network;

import api.ApiUrls;

public class UrlConfig {

	/**
	 * Read once during class initialization; a later reassignment of ApiUrls.serverUrl does not
	 * change this copy.
	 */
	public static String serverPrefix = ApiUrls.serverUrl;
	/**
	 * Not touched by the static block, so it keeps this address under both sets.
	 */
	public static String kesbUrl = "http://192.168.0.255:81/kesb_req";

	/***************************************** 文件、图片上传 ****************************************/
	/** oss上传地址 */
	public static String ossUploadUrl = "http://pay.appserver.example:9099/ParkTransportServer/Park/OssFileTransportRestService/OssMultipartFileUpload";
	/** oss上传自定义进去路径 qsports/android */
	public static String ossFolder = "qsports/android";
	/** OSS的访问基础地址 */
	public static String ossBaseUrl= "http://files.appserver.example/";



	//******************************************** 支付接口****************************************

	/** 支付宝接口地址 */
	public static String alipayUrl = "http://pay.appserver.example:9097/ParkTransportServer/Park/AlipayService/AlipayApp";

	/** 微信支付接口地址 */
	public static String weixinPayUrl = "http://pay.appserver.example:9097/ParkTransportServer/Park/WeiXinAppService/WeiXinAppPay";

	// ******************************************* H5 地址****************************************

	/** 帮助页面 */
	public static String helpUrl = "http://portal.appserver.example/iSports/importTemplate/help.html";
	/** 积分页面 */
	public static String pointsUrl = "http://portal.appserver.example/iSports/importTemplate/jifen.html";

	/** 推广有礼页面地址 */
	public static String promoteUrl = "http://weixin.appserver.example/wx_iSports/html/promote_download.html";

	//**************************** 详情页面地址   此处是服务器地址*****************************************
	/** 场馆详情用户分享地址 */
	public static String stadiumDetailUrl = "http://weixin.appserver.example/wx_iSports/stadiumDetail.do?id=";

	/** 在线报名活动详情页地址 */
	public static String activityDetailUrl = "http://weixin.appserver.example/wx_iSports/toActivityDetail.do?id=";

	/** 在线问卷调查详情页地址 */
	public static String voteDetailUrl = "http://weixin.appserver.example/wx_iSports/toVoteDetail.do?id=";
	
	/** 赛事详情页地址 */
	public static String gameDetailUrl = "http://weixin.appserver.example/wx_iSports/toGameDetail.do?id=";

	/** APK下载地址 */
	public static String apkDownloadUrl = "http://weixin.appserver.example/wx_iSports/html/apk_download_new.html";
	/** 体测结果地址 */
	public static String physiqueResultUrl = "http://weixin.appserver.example/wx_iSports/toPhysiqueResult.do?id=";

	/** Logo图标 */
	public static String logoUrl = "http://weixin.appserver.example/wx_iSports/images/iconlogo.png";

	/** 体质监测衡量标准 */
	public static String fitnessDetailUrl = "http://pay.appserver.example/wx_iSports/html/tizhijiance_xiangqing.html";

	public static String placeholder = "";

	/*****************测试地址******************************/
	static{
		// Re-reads the same source as the field initializer, so serverPrefix ends up with the same
		// value.
		serverPrefix = ApiUrls.serverUrl;

		// The upload and payment addresses switch to https on the test host; ossFolder is
		// reassigned to its existing value.
		ossUploadUrl = "https://test.appserver.example:442/ParkTransportServer/Park/OssFileTransportRestService/OssMultipartFileUpload";
		ossFolder = "qsports/android";
		ossBaseUrl= "https://files-test.appserver.example/";

		// ******************************************** 支付接口****************************************
		alipayUrl = "https://test.appserver.example:442/ParkTransportServer/Park/AlipayService/AlipayApp";
		weixinPayUrl = "https://test.appserver.example:442/ParkTransportServer/Park/WeiXinAppService/WeiXinAppPay";

		// ******************************************* H5 地址****************************************
		helpUrl = "https://test.appserver.example:441/iSports/importTemplate/help.html";
		// The help and points pages switch to https on the test host, while the remaining page
		// addresses below use plain http.
		pointsUrl = "https://test.appserver.example:441/iSports/importTemplate/jifen.html";
		// promoteUrl and the activity, vote, game, APK and physique addresses move to the http
		// test host.
		promoteUrl = "http://wxtest.appserver.example/wx_iSports/html/promote_download.html";

		// **************************** 详情页面地址 此处是服务器地址*****************************************
		/** 场馆详情用户分享地址 */
		stadiumDetailUrl = "http://weixin.appserver.example/wx_iSports/stadiumDetail.do?id=";

		/** Logo图标 */
		logoUrl = "http://weixin.appserver.example/wx_iSports/images/iconlogo.png";

		/** 活动详情页地址 */
		activityDetailUrl = "http://wxtest.appserver.example/wx_iSports/toActivityDetail.do?id=";

		/** 在线问卷调查详情页地址 */
		voteDetailUrl = "http://wxtest.appserver.example/wx_iSports/toVoteDetail.do?id=";

		/** 赛事详情页地址 */
		gameDetailUrl = "http://wxtest.appserver.example/wx_iSports/toGameDetail.do?id=";

		/** APK下载地址 */
		apkDownloadUrl = "http://wxtest.appserver.example/wx_iSports/html/apk_download_new.html";
		/** 体测结果地址 */
		physiqueResultUrl = "http://wxtest.appserver.example/wx_iSports/toPhysiqueResult.do?id=";
	}
}
