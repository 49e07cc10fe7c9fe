package api;

/**
 * 地址设置。serverUrl 是服务端地址；oss、H5 地址可由服务端参数 (SportsRequests.loadOssConfig) 改写。
 */
public class ApiUrls {

	/** 服务端地址 (REQUESTS/ANSWERS 报文) */
	public static String serverUrl = "https://app.appserver.example/kesb_req";

	// ******************************** 文件、图片 ********************************
	/** oss上传地址 */
	public static String ossUploadUrl = "https://test.appserver.example:442/ParkTransportServer/Park/OssFileTransportRestService/OssMultipartFileUpload";
	/** OSS的访问基础地址 */
	public static String ossDownloadUrl = "https://files-test.appserver.example/";
	public static String FILE_BASE_URL = "https://files-test.appserver.example/";

	// ******************************** H5 地址 ********************************
	/** 积分规则 */
	public static String pointRuleUrl = "https://test.appserver.example:441/iSports/importTemplate/jifen.html";
	/** 帮助页面 */
	public static String helpIndex = "https://test.appserver.example:441/iSports/importTemplate/help.html";
	/** APK下载页面 */
	public static String apkDownloadIndex = "http://wxtest.appserver.example/wx_iSports/html/apk_download_new.html";
	/** 场馆详情分享地址 */
	public static String weixinStadiumInfo = "http://weixin.appserver.example/wx_iSports/stadiumDetail.do?id=";
	/** 活动详情页地址 */
	public static String weixinActivityInfo = "http://wxtest.appserver.example/wx_iSports/toActivityDetail.do?id=";
	/** 体质监测衡量标准 */
	public static String physiqueDetail = "http://pay.appserver.example/wx_iSports/html/tizhijiance_xiangqing.html";
	public static String HEALTH_EXAM_DETAIL_URL = "http://pay.appserver.example/wx_iSports/html/tizhijiance_xiangqing.html";
	/** 场馆预订免责声明 */
	public static String statementStadium = "http://wxtest.appserver.example/wx_iSports/html/statement_stadium.html";
	public static String DISCLAIMER_URL = "http://wxtest.appserver.example/wx_iSports/html/statement_stadium.html";
	/** 关注我们 */
	public static String ATTENTION_URL = "http://wxtest.appserver.example/wx_iSports/html/attention.html";

	// ******************************** 分享 ********************************
	/** 推广下载页面，调用方加 "?userkey=" */
	public static String shareUrl = "http://wxtest.appserver.example/wx_iSports/html/promote_download.html";
	public static String SHARE_URL = "http://wxtest.appserver.example/wx_iSports/html/promote_download.html";
	public static String PROMOTE_URL = "http://wxtest.appserver.example/wx_iSports/html/promote_download.html";
	/** 分享图标 */
	public static String shareIcon = "http://weixin.appserver.example/wx_iSports/images/iconlogo.png";
	public static String shareImage = "http://weixin.appserver.example/wx_iSports/images/iconlogo.png";
	public static String SHARE_IMAGE_URL = "http://weixin.appserver.example/wx_iSports/images/iconlogo.png";
}
