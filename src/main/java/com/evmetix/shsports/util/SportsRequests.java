/*
 * Wraps each server call the app makes in a static method that builds a string-keyed parameter
 * map, adds the operation's fields, encodes it with CommonUtils.buildParams and sends it through
 * HttpClient2.post. The response is handled by a callback object made for that operation, which
 * usually wraps the caller's RequestListener, so each method returns before any result exists. All
 * but two methods seed the map with CommonUtils.getBaseParams for the same endpoint constant they
 * later post to. Many methods read the signed-in user's cust_id, the device location or the
 * current city from QSportsApplication while building the request. operateObject and
 * queryOperateStatus replace the static dialogs that the rest of the app reads.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.text.TextUtils;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.widget.LoadingDialog;

import api.ApiConstants;
import api.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求工具类
 */
public class SportsRequests
{
	/**
	 * Shared across the whole app: operateObject and queryOperateStatus assign a new LoadingDialog
	 * bound to their Context on each call, so readers see the dialog of the most recent of those
	 * calls, and stay null until one of them runs.
	 */
	public static LoadingDialog loadingDialog;

	/**
	 * 提交协议
	 * 
	 * @param context
	 * @param custId
	 * @param agreeType
	 * @param agreeId
	 * @param agreeTime
	 * @param remark
	 * @param listener
	 */
	public static void submitAgreement(Context context, String custId,
			String agreeType, String agreeId, String agreeTime, String remark,
			RequestListener listener)
	{
		// A fresh map is filled from the base params, so the fields below are added to this copy
		// and not to the map getBaseParams returned.
		Map<String, String> params = new HashMap<String, String>();
		// The same endpoint constant is passed to getBaseParams and to post, so the base fields
		// match the endpoint that receives them.
		params.putAll(CommonUtils.getBaseParams(ApiConstants.AGREEMENT_ADD));
		params.put("cust_id", custId);
		params.put("agreetype", agreeType);
		params.put("agreeid", agreeId);
		params.put("agreetime", agreeTime);
		params.put("remark", remark);
		// The caller's listener is only reached through SubmitAgreementCallback, once the
		// asynchronous response is handled.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.AGREEMENT_ADD, new SubmitAgreementCallback(listener));
	}

	/**
	 * 加入收藏
	 * 
	 * @param context
	 * @param id
	 *            对象id
	 * @param collectType
	 * @param listener
	 */
	public static void addFavorite(Context context, String id,
			String collectType, RequestListener listener)
	{
		// getUserInfo() is dereferenced below, so calling this with no user object set throws
		// NullPointerException before any request is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.COLLECT_ADD));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("collecttype", collectType);
		params.put("collect_id", id);
		// remark is given the same id as collect_id, not a value from the caller.
		params.put("remark", id);
		// AddFavoriteCallback also receives the Context, unlike the agreement callback, so it can
		// work with the calling screen as well as the listener.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.COLLECT_ADD, new AddFavoriteCallback(context, listener));
	}

	/**
	 * 取消收藏
	 * 
	 * @param id
	 * @param listener
	 */
	public static void cancelFavorite(Context context, String id,
			RequestListener listener)
	{
		// Only the favorite record id is sent with the base params; no cust_id is added here.
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.COLLECT_CANCEL));
		// The same id is also passed to CancelFavoriteCallback, so the response handler knows
		// which favorite was removed.
		params.put("id", id);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.COLLECT_CANCEL, new CancelFavoriteCallback(listener, id, context));
	}

	/**
	 * 根据收藏类型获取收藏记录
	 * 
	 * @param context
	 * @param collectType
	 */
	public static void loadFavorites(Context context, String collectType)
	{
		// The fields below are put straight into the map getBaseParams returns, so that map has to
		// accept put calls.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.COLLECT_QUERY);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("collecttype", collectType);
		// There is no listener parameter; LoadFavoritesCallback gets only the Context, so results
		// reach the app through that callback alone.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.COLLECT_QUERY, new LoadFavoritesCallback(context));
	}

	/**
	 * 添加关注
	 * 
	 * @param context
	 * @param loverCustId
	 *            被关注的会员ID
	 * @param listener
	 */
	public static void addLover(Context context, String loverCustId,
			RequestListener listener)
	{
		// The caller supplies only the followed member's id; the follower is always the current
		// user's cust_id.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.LOVER_ADD);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("lover_cust_id", loverCustId);
		// removeLover below builds exactly the same fields and differs only in endpoint and
		// callback.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.LOVER_ADD, new AddLoverCallback(listener));
	}

	/**
	 * 删除关注
	 * 
	 * @param context
	 * @param loverCustId
	 *            被关注的会员ID
	 * @param listener
	 */
	public static void removeLover(Context context, String loverCustId,
			RequestListener listener)
	{
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.LOVER_REMOVE);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("lover_cust_id", loverCustId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.LOVER_REMOVE, new RemoveLoverCallback(listener));
	}

	/**
	 * 提交评论接口
	 * 
	 * @param context
	 * @param objType
	 * @param objId
	 * @param score
	 * @param content
	 * @param photoNum
	 * @param photoUrl
	 * @param listener
	 */
	public static void submitComment(Context context, String objType,
			String objId, String score, String content, int photoNum,
			String photoUrl, RequestListener listener)
	{
		// Builds the comment request from the current user plus the target's objtype and objid,
		// with score, text and photo details as given.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.COMMENT_SUBMIT);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("objtype", objType);
		params.put("objid", objId);
		params.put("score", score);
		params.put("content", content);
		// photonum is turned into a decimal string by concatenation, e.g. 3 becomes "3", because
		// this map holds only String values.
		params.put("photonum", photoNum + "");
		params.put("photo_url", photoUrl);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.COMMENT_SUBMIT, new SubmitCommentCallback(listener));
	}

	/**
	 * 会员中心——提交评论
	 *
	 * @param context
	 * @param objType
	 * @param objId
	 * @param score
	 * @param content
	 * @param photoNum
	 * @param photoUrl
	 * @param orderId
	 * @param listener
	 */
	public static void submitCommentWithOrder(Context context, String objType,
	                                          String objId, String score, String content, int photoNum,
	                                          String photoUrl, String orderId, RequestListener listener)
	{
		// Sends the same fields to the same COMMENT_SUBMIT endpoint as submitComment, plus
		// orderid, and uses a separate callback.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.COMMENT_SUBMIT);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("objtype", objType);
		params.put("objid", objId);
		params.put("score", score);
		params.put("content", content);
		params.put("photonum", photoNum + "");
		params.put("photo_url", photoUrl);
		// orderid is the only field absent from submitComment; if orderId is null the key is still
		// added with a null value.
		params.put("orderid", orderId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.COMMENT_SUBMIT, new SubmitCommentWithOrderCallback(listener));
	}

	/**
	 * 查询评论列表
	 * 
	 * @param context
	 * @param objType
	 * @param objId
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void loadComments(Context context, String objType,
			String objId, String pageNo, String pageCount,
			RequestListener listener)
	{
		// Comment listing needs no user id: only target type and id plus paging strings passed
		// through unchanged.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.COMMENT_LIST);
		params.put("objtype", objType);
		params.put("objid", objId);
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.COMMENT_LIST, new LoadCommentsCallback(listener));
	}

	/**
	 * 首页场馆搜索查询
	 * 
	 * @param context
	 * @param text
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void searchStadiums(Context context, String text,
			int pageNo, int pageCount, final StadiumListCallback listener)
	{
		// Uses an Object-valued map because the radius, coordinates and page numbers are put as
		// numbers, not strings.
		final Map<String, Object> params = new HashMap<String, Object>();
		// This raw list is handed to SearchStadiumsCallback and is not touched here; the callback
		// and listener share it.
		final ArrayList datas = new ArrayList();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.NEARBY_STADIUMS));
		// The fixed radius of 100000 is sent as an Integer; unlike the venue searches below it is
		// not 5500000.
		params.put("radius", 100000);
		// The stored longitude and latitude are strings; parseDouble throws NumberFormatException
		// if they are not numeric and NullPointerException if they are null, before any request is
		// made.
		params.put("lng", Double.parseDouble(QSportsApplication.getInstance()
				.getLocation().getLongitude()));
		params.put("lat", Double.parseDouble(QSportsApplication.getInstance()
				.getLocation().getLatitude()));
		params.put("name", text);
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		// region_code comes from the device location as well, so the search is tied to where the
		// device is, not to a chosen city.
		params.put("region_code", QSportsApplication.getInstance()
				.getLocation().getRegion_code());
		// The callback is typed StadiumListCallback, not RequestListener, so callers of this
		// search use a different listener interface.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.NEARBY_STADIUMS, new SearchStadiumsCallback(datas, listener));
	}

	/**
	 * 支付码消费
	 * 
	 * @param context
	 * @param orderId
	 * @param digestCode
	 * @param payCodeNum
	 * @param payCodes
	 * @param listener
	 */
	public static void submitPayCodes(Context context, String orderId,
			String digestCode, String payCodeNum, List<String> payCodes,
			RequestListener listener)
	{
		// Consumes pay codes for an order, tied to the current user and to the security account
		// code of the user's RMB asset record.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.PAY_CODE_SUBMIT);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		// getRMBAssets() is dereferenced as well, so the user object must already hold its RMB
		// asset data.
		params.put("security_account_code", QSportsApplication.getUserInfo()
				.getRMBAssets().getSecurity_account_code());
		params.put("order_id", orderId);
		params.put("digest_code", digestCode);
		// pay_code_num is sent as the caller gave it and is not derived from payCodes.size(), so
		// the two can differ if the caller passes mismatched values.
		params.put("pay_code_num", payCodeNum);
		// Each code gets an indexed key: for a list of three codes the keys are pay_code_0,
		// pay_code_1 and pay_code_2; an empty list adds no pay_code_ keys.
		for (int i = 0; i < payCodes.size(); i++)
		{
			params.put("pay_code_" + i, payCodes.get(i));
		}
		// payCodes must be non-null, since size() is called on it above.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.PAY_CODE_SUBMIT, new SubmitPayCodesCallback(listener));
	}

	/**
	 * 推送注册
	 * 
	 * @param context
	 * @param regionCode
	 * @param deviceId
	 */
	public static void registerPush(Context context, String regionCode,
			String deviceId)
	{
		// Registers this device for push with the current user, the given region and device id.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.PUSH_REGISTER);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("region_code", regionCode);
		params.put("push_android_deviceid", deviceId);
		// The push user id comes from CommonUtils at call time, not from the parameters.
		params.put("push_android_userid", CommonUtils.getPushUserId());
		// RegisterPushCallback takes no listener, so the caller gets no notice of success or
		// failure.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.PUSH_REGISTER, new RegisterPushCallback());
	}

	/**
	 * 查询场馆场地列表
	 * 
	 * @param context
	 * @param custId
	 * @param stadiumCustId
	 * @param sportsType
	 * @param listener
	 */
	public static void loadStadiumCourts(Context context, String custId,
			String stadiumCustId, String sportsType, RequestListener listener)
	{
		// Sends the caller's cust_id as given, not the current user's; queryMemberRelation near
		// the end builds the same three fields for another endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.STADIUM_COURTS));
		params.put("cust_id", custId);
		params.put("stadium_cust_id", stadiumCustId);
		params.put("sports_type", sportsType);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.STADIUM_COURTS, new LoadStadiumCourtsCallback(listener));
	}

	/**
	 * 获取与会员b的关系
	 * 
	 * @param context
	 * @param custIdB
	 * @param listener
	 */
	public static void queryRelation(Context context, String custIdB,
			RequestListener listener)
	{
		// The relation is always asked from the current user (cust_id_a) towards the given member
		// (cust_id_b).
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.RELATION_QUERY));
		params.put("cust_id_a", QSportsApplication.getUserInfo().getCust_id());
		params.put("cust_id_b", custIdB);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.RELATION_QUERY, new QueryRelationCallback(listener));
	}

	/**
	 * 获取OSS配置
	 * 
	 * @param context
	 */
	public static void loadOssConfig(Context context)
	{
		// Requests the server parameter group with param_code "oss"; there is no listener, so
		// LoadOssConfigCallback handles the result alone.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.OSS_CONFIG));
		params.put("param_code", "oss");
		params.put("param_name_en", "");
		HttpClient2
				.post(context, CommonUtils.buildParams(params),
						ApiConstants.OSS_CONFIG, new LoadOssConfigCallback());
	}

	/**
	 * 查询文件
	 * 
	 * @param context
	 * @param objectId
	 *            id
	 * @param fileType
	 *            类型
	 * @param listener
	 */
	public static void loadFiles(Context context, String objectId,
			String fileType, RequestListener listener)
	{
		// Lists files by object id and file type; no user id is included.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.FILE_LIST);
		params.put("filetype", fileType);
		params.put("object_id", objectId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.FILE_LIST, new LoadFilesCallback(listener));
	}

	/**
	 * 查询版本信息
	 * 
	 * @param context
	 * @param listener
	 */
	public static void checkVersion(Context context, RequestListener listener)
	{
		// Reports this client's platform and numeric version so CheckVersionCallback can pass the
		// server's answer to the listener.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.VERSION));
		// For version_num below, the version_code string resource is parsed and printed back, so a
		// value like "012" is sent as "12"; a non-numeric resource throws NumberFormatException
		// before the request.
		params.put("platform_type", "1");
		// 客户端版本号（字符串资源）
		params.put("version_num",
				"" + Integer.valueOf(context.getString(R.string.version_code)));
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.VERSION, new CheckVersionCallback(listener));
	}

	/**
	 * 获取会员卡信息
	 * 
	 * @param context
	 * @param shopCode
	 * @param memberCardType
	 * @param listener
	 */
	public static void loadMemberCardInfo(Context context, String shopCode,
			String memberCardType, RequestListener listener)
	{
		// Looks up member card details for a shop and card type; no user id is added.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.MEMBERCARD_INFO));
		params.put("shop_code", shopCode);
		params.put("membercard_type", memberCardType);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.MEMBERCARD_INFO, new LoadMemberCardInfoCallback(listener));
	}

	/**
	 * 购买会员卡
	 * 
	 * @param context
	 * @param custId
	 * @param memberCardId
	 * @param memberCardType
	 * @param buyNum
	 * @param shopCode
	 * @param listener
	 */
	public static void buyMemberCard(Context context, String custId,
			String memberCardId, String memberCardType, String buyNum,
			String shopCode, RequestListener listener)
	{
		// buynum is passed through as a string; nothing here checks that it is a positive number.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.MEMBERCARD_BUY));
		params.put("cust_id", custId);
		params.put("membercard_id", memberCardId);
		params.put("membercard_type", memberCardType);
		params.put("buynum", buyNum);
		params.put("shop_code", shopCode);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.MEMBERCARD_BUY, new BuyMemberCardCallback(listener));
	}

	/**
	 * 获取广告接口
	 * 
	 * @param context
	 * @param regionCode
	 * @param advType
	 *            广告类型
	 * @param listener
	 */
	public static void loadAdvertisements(Context context, String regionCode,
			String advType, RequestListener listener)
	{
		// Requests advertisements for a region and type with fixed filters and a single page of up
		// to 100 entries.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ADVERTISEMENTS));
		params.put("region_code", regionCode);
		params.put("adv_type", advType);
		// adv_position, delflag, pageno and pagecount are constants, so only region and type vary
		// between calls.
		params.put("adv_position", "0");
		params.put("delflag", "1");
		params.put("pageno", "1");
		params.put("pagecount", "100");
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ADVERTISEMENTS, new LoadAdvertisementsCallback(listener));
	}

	/**
	 * 再次获取广告
	 * 
	 */
	public static void reloadAdvertisements(Context context, String regionCode,
			String advType, RequestListener listener)
	{
		// Sends exactly the same fields as loadAdvertisements; only the callback class differs, so
		// the two differ only in how the response is handled.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ADVERTISEMENTS));
		params.put("region_code", regionCode);
		params.put("adv_type", advType);
		params.put("adv_position", "0");
		params.put("delflag", "1");
		params.put("pageno", "1");
		params.put("pagecount", "100");
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ADVERTISEMENTS, new ReloadAdvertisementsCallback(listener));
	}

	/*-----------------------------------会员信息管理----------------------------------*/
	/**
	 * 会员中心——账户信息
	 * 
	 * @param context
	 * @param listener
	 */
	public static void loadAccountInfo(Context context, RequestListener listener)
	{
		// Requests account information for the current user only; the caller supplies no id.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.ACCOUNT_INFO);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ACCOUNT_INFO, new LoadAccountInfoCallback(listener));
	}

	/**
	 * 会员中心——获取资产列表
	 * 
	 * @param context
	 * @param pageNo
	 *            页码
	 * @param pageCount
	 *            条数
	 * @param assetsType
	 *            资产类型
	 * @param listener
	 */
	public static void loadAssetsList(Context context, int pageNo,
			int pageCount, int assetsType, RequestListener listener)
	{
		// Paging and asset type arrive as ints and are sent as decimal strings, e.g. pageNo 2
		// becomes "2".
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.ASSETS_LIST);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageCount + "");
		params.put("assets_type", assetsType + "");
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ASSETS_LIST, new LoadAssetsListCallback(listener));
	}

	/**
	 * 会员中心——账户信息
	 * 
	 * @param context
	 * @param listener
	 */
	public static void loadAssetsByType(Context context,
			RequestListener listener, final String assetsType)
	{
		// Posts to the ACCOUNT_INFO endpoint, not ASSETS_LIST, adding assets_type to filter the
		// account data.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.ACCOUNT_INFO);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("assets_type", assetsType);
		// Raw map created empty and given to LoadAssetsByTypeCallback, which may fill it; nothing
		// here reads it afterwards.
		final HashMap assetsMap = new HashMap();
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ACCOUNT_INFO, new LoadAssetsByTypeCallback(listener, assetsMap));
	}

	/**
	 * 资产列表（资产类型12） pageNo 页码(1 第一页 2 ...) pageCount 条数 listener
	 */
	public static void loadAssetsPage(Context context, int pageNo,
			int pageCount, RequestListener listener)
	{
		// Same endpoint and fields as loadAssetsList with assets_type fixed to "12".
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.ASSETS_LIST);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		// 页码
		params.put("pageno", pageNo + "");
		// 条数
		params.put("pagecount", pageCount + "");
		// 资产类型
		params.put("assets_type", "12");
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ASSETS_LIST, new LoadAssetsPageCallback(listener));
	}

	/**
	 * 查询场馆详情
	 * 
	 * @param context
	 * @param id
	 * @param custId
	 * @param listener
	 */
	public static void loadStadiumDetail(Context context, String id,
			String custId, RequestListener listener)
	{
		// Shows a loading dialog on the caller's Context before the request is built and sent.
		DialogUtil.showLoading(context, "正在查询场馆详情", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.STADIUM_DETAIL));
		// Both the stadium record id and the caller's cust_id are sent as given.
		params.put("id", id);
		params.put("cust_id", custId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.STADIUM_DETAIL, new LoadStadiumDetailCallback(listener));
	}

	/**
	 * 场馆查询
	 * 
	 * @param context
	 * @param lng
	 * @param lat
	 * @param sportsType
	 * @param textName
	 * @param regionCode
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */

	public static void searchVenues(Context context, String lng, String lat,
			String sportsType, String textName, int regionCode, int pageNo,
			int pageCount, RequestListener listener)
	{
		// Shows the loading dialog first; this nine-argument searchVenues is separate from the
		// twelve-argument one near the end, which forwards to loadVenueList.
		DialogUtil.showLoading(context, "努力加载中...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.VENUE_SEARCH));
		// Radius 5500000 is sent as an Integer, the same value used by loadNearbyStadiums.
		params.put("radius", 5500000);
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("sports_type", sportsType);
		// regionCode is an int here and is put as an Integer, while the other venue searches send
		// region codes as strings.
		params.put("region_code", regionCode);
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		params.put("textname", textName);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.VENUE_SEARCH, new SearchVenuesCallback(listener));
	}

	/**
	 * 购买会员卡 submitRegistration
	 * 
	 * @param context
	 * @param custId
	 * @param shopCode
	 * @param buyNum
	 * @param payAmt
	 * @param membercardId
	 * @param listener
	 */
	public static void submitRegistration(Context context, String custId,
			String shopCode, String buyNum, String payAmt,
			String membercardId, RequestListener listener)
	{
		// Shows a loading dialog, then posts the member card payment; payMemberCard near the end
		// calls this method unchanged.
		DialogUtil.showLoading(context, "努力加载中...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.MEMBERCARD_PAY));
		params.put("cust_id", custId);
		params.put("shop_code", shopCode);
		params.put("buy_num", buyNum);
		params.put("payamt", payAmt);
		params.put("membercard_id", membercardId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.MEMBERCARD_PAY, new SubmitRegistrationCallback(listener));
	}

	/**
	 * 获取店铺信息
	 * 
	 * @param context
	 * @param custId
	 * @param stadiumCustId
	 * @param listener
	 */
	public static void loadStadiumInfo(Context context, String custId,
			String stadiumCustId, RequestListener listener)
	{
		// Sends the caller's cust_id and the stadium's cust_id to fetch shop information.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.STADIUM_INFO));
		params.put("cust_id", custId);
		params.put("stadium_cust_id", stadiumCustId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.STADIUM_INFO, new LoadStadiumInfoCallback(listener));
	}

	/**
	 * 查询资产记录
	 * 
	 * @param context
	 * @param assetsType
	 * @param assetsState
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void loadAssetRecords(Context context, String assetsType,
			String assetsState, int pageNo, int pageCount,
			RequestListener listener)
	{
		// Asset records are always for the current user, filtered by the given type and state.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ASSET_RECORDS));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("assets_type", assetsType);
		params.put("assets_state", assetsState);
		// Page number and size are put as Integers, not strings as in loadAssetsList.
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ASSET_RECORDS, new LoadAssetRecordsCallback(listener));
	}

	/**
	 * 获取资产表
	 * 
	 * @param context
	 * @param securityAccountCode
	 * @param assetsType
	 * @param assetsState
	 * @param listener
	 */
	public static void loadSecurityAssets(Context context,
			String securityAccountCode, String assetsType, String assetsState,
			RequestListener listener)
	{
		// Uses the ASSETS_LIST endpoint with the given security account code, type and state.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ASSETS_LIST));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("security_account_code", securityAccountCode);
		params.put("assets_type", assetsType);
		params.put("assets_state", assetsState);
		// Always the first page of at most 100 rows; entries beyond 100 are not requested by this
		// call.
		params.put("pageno", 1);
		params.put("pagecount", 100);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ASSETS_LIST, new LoadSecurityAssetsCallback(listener));
	}

	/**
	 * 交易过程（会员对资产进行交易）submitAssetsPurchase
	 * 
	 * @param context
	 * @param custId
	 * @param commProvider
	 * @param assetsType
	 * @param regionCode
	 * @param sportsType
	 * @param listener
	 */
	public static void submitAssetsPurchase(Context context, String custId,
			String commProvider, String assetsType, String regionCode,
			String sportsType, RequestListener listener)
	{
		// Submits a purchase for the given customer, provider, asset type, region and sport.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ASSET_PURCHASE));
		params.put("cust_id", custId);
		params.put("commprovider", commProvider);
		params.put("assets_type", assetsType);
		params.put("region_code", regionCode);
		// assets_conssubject is a constant Integer 1; callers cannot change it.
		params.put("assets_conssubject", 1);
		params.put("sports_type", sportsType);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ASSET_PURCHASE, new SubmitAssetsPurchaseCallback(listener));
	}

	/**
	 * 获取商户信息
	 * 
	 * @param context
	 * @param custId
	 * @param shopCode
	 * @param listener
	 */
	public static void loadShopInfo(Context context, String custId,
			String shopCode, RequestListener listener)
	{
		// Fetches a shop by shop code, with the caller's cust_id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.SHOP_INFO));
		params.put("cust_id", custId);
		params.put("shop_code", shopCode);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.SHOP_INFO, new LoadShopInfoCallback(listener));
	}

	/**
	 * 查询地图附近场地
	 * 
	 * @param context
	 * @param pageNo
	 * @param listener
	 */
	public static void loadNearbyStadiums(Context context, int pageNo,
			RequestListener listener)
	{
		// Shows the loading dialog, then searches stadiums around the chosen city or, failing
		// that, around the device location.
		DialogUtil.showLoading(context, "努力加载中，请稍后...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.STADIUM_LIST_CITY));
		// Fixed radius of 5500000, sent as an Integer.
		params.put("radius", 5500000);
		// 城市经纬度为"0"时使用定位经纬度
		if ("0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLongitude())
				|| "0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLatitude()))
		{
			// Taken when either city coordinate is the string "0", e.g. longitude "0" and latitude
			// "31.2" still falls back to the device location for both values.
			params.put("lng", QSportsApplication.getInstance().getLocation().getLongitude());
			params.put("lat", QSportsApplication.getInstance().getLocation().getLatitude());
		}
		else
		{
			// Both coordinates come from the current city only when neither is "0"; a null
			// coordinate does not match "0" and lands here.
			params.put("lng", QSportsApplication.getInstance().getCurrentCity().getCityLongitude());
			params.put("lat", QSportsApplication.getInstance().getCurrentCity().getCityLatitude());
		}
		// region_code is read from the device location in both branches, even when the city's
		// coordinates are used.
		params.put("region_code", QSportsApplication.getInstance().getLocation().getRegion_code());
		params.put("pageno", pageNo);
		// The page size is fixed at 20 and support_detect at 2; only the page number is chosen by
		// the caller.
		params.put("pagecount", 20);
		params.put("support_detect", 2);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.STADIUM_LIST_CITY, new LoadNearbyStadiumsCallback(listener));
	}

	/**
	 * 查询资产详情
	 * 
	 * @param context
	 * @param assetsId
	 * @param listener
	 */
	public static void loadAssetDetail(Context context, String assetsId,
			RequestListener listener)
	{
		// Fetches one asset by id; no user id is added.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ASSET_DETAIL));
		params.put("assets_id", assetsId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ASSET_DETAIL, new LoadAssetDetailCallback(listener));
	}

	/**
	 * 查询礼包资产列表（资产类型20）
	 * 
	 * @param context
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void loadGiftPacks(Context context, int pageNo,
			int pageCount, RequestListener listener)
	{
		// Gift pack assets for the current user with the type fixed to "20"; loadGiftAssets below
		// lets the caller pick the type.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.GIFT_ASSETS));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("assets_type", "20");
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.GIFT_ASSETS, new LoadGiftPacksCallback(listener));
	}

	/**
	 * 查询礼包资产列表
	 *
	 * @param context
	 * @param pageNo
	 * @param pageCount
	 * @param assetsType
	 * @param listener
	 */
	public static void loadGiftAssets(Context context, int pageNo,
			int pageCount,int assetsType, RequestListener listener)
	{
		// Same endpoint and fields as loadGiftPacks, with assets_type taken from the caller.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.GIFT_ASSETS));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		// The int type is sent as a string, e.g. 20 becomes "20", matching the fixed "20" used by
		// loadGiftPacks.
		params.put("assets_type", assetsType + "");
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.GIFT_ASSETS, new LoadGiftAssetsCallback(listener));
	}

	/**
	 * 查询礼包详情
	 */
	public static void loadGiftPackDetail(Context context,
			String giftPacksId, RequestListener listener)
	{
		// Requests a gift pack by id for the current user.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils
				.getBaseParams(ApiConstants.GIFT_PACK_DETAIL));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("giftpacks_id", giftPacksId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.GIFT_PACK_DETAIL, new LoadGiftPackDetailCallback(listener));
	}

	/**
	 * 加载活动信息接口
	 * 
	 * @param context
	 * @param id
	 * @param listener
	 */
	public static void loadActivity(Context context, String id, int pageNo,
			int pageCount, RequestListener listener)
	{
		// Loads activities by id with fixed status, audit and deletion filters and a fixed
		// region_code.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.ACTIVITIES);
		params.put("id", id);
		params.put("activity_status", "1");
		params.put("pageno", pageNo + "");
		params.put("audit_flag", "2");
		params.put("delflag", "1");
		params.put("pagecount", pageCount + "");
		// The region_code is a constant here and is not read from the device location.
		params.put("region_code", "000000");
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ACTIVITIES, new LoadActivityCallback(listener));
	}

	/**
	 * 查询活动列表 pageNo 页码(1 第一页 2 ...) pageCount 条数 listener
	 */
	public static void loadActivityList(Context context, String id,
			int pageNo, int pageCount, RequestListener listener)
	{
		// Same status, audit and deletion filters as loadActivity, but without region_code and on
		// the ACTIVITY_LIST endpoint.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.ACTIVITY_LIST);
		params.put("id", id);
		params.put("activity_status", "1");
		params.put("audit_flag", "2");
		params.put("delflag", "1");
		// 页码
		params.put("pageno", pageNo + "");
		// 条数
		params.put("pagecount", pageCount + "");
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ACTIVITY_LIST, new LoadActivityListCallback(listener));
	}

	/**
	 * 查询活动记录 id活动编号 pageNo 页码(1 第一页 2 ...) pageCount 条数 listener
	 */
	public static void loadActivityRecords(Context context, String id,
			int pageNo, int pageCount, RequestListener listener)
	{
		// Activity records filter only on id and delflag, with paging.
		Map<String, String> params = CommonUtils
				.getBaseParams(ApiConstants.ACTIVITY_RECORDS);
		params.put("id", id);
		params.put("delflag", "1");
		// 页码
		params.put("pageno", pageNo + "");
		// 条数
		params.put("pagecount", pageCount + "");
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ACTIVITY_RECORDS, new LoadActivityRecordsCallback(listener));
	}

	/**
	 * 查询游戏信息
	 * 
	 * @param context
	 * @param id
	 * @param listener
	 */
	public static void loadGameInfo(Context context, String id,
			RequestListener listener)
	{
		// Posts to the ACTIVITY_DETAIL endpoint; without an id the request carries only the base
		// params.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ACTIVITY_DETAIL));
		// TextUtils.isEmpty treats null and "" alike, so either one leaves the id key out
		// entirely.
		if (!TextUtils.isEmpty(id))
		{
			params.put("id", id);
		}
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ACTIVITY_DETAIL, new LoadGameInfoCallback(listener));
	}

	/**
	 * 查询区域信息
	 * 
	 * @param context
	 * @param regionCode
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void loadRegionList(Context context, String regionCode,
			String pageNo, String pageCount, RequestListener listener)
	{
		// Region lookup where an empty regionCode drops the filter instead of sending an empty
		// value.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.REGION_LIST));
		if (!TextUtils.isEmpty(regionCode))
		{
			params.put("region_code", regionCode);
		}
		// Paging values are strings passed through unchanged, even when the region filter is
		// omitted.
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.REGION_LIST, new LoadRegionListCallback(listener));
	}

	/**
	 * 开始游戏（参与游戏）
	 * 
	 * @param context
	 * @param gameId
	 * @param listener
	 * @param useAChance
	 */
	public static void startGame(Context context, String gameId,
			int useAChance, RequestListener listener)
	{
		// Starts a game for the current user; use_a_chance is added only under the condition
		// below.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.START_GAME));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("game_id", gameId);
		// Only the exact value 1 sends use_a_chance, e.g. 0 or 2 leave the field out of the
		// request.
		if (useAChance == 1)
		{
			params.put("use_a_chance", useAChance);
		}
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.START_GAME, new StartGameCallback(listener));
	}

	/**
	 * 加载游戏信息
	 * 
	 * @param context
	 * @param gameId
	 * @param listener
	 */
	public static void loadGameRules(Context context, String gameId,
			RequestListener listener)
	{
		// Posts to GAME_INFO with the current user and game id; loadGameInfoByRules sends the same
		// fields to GAME_RULES.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.GAME_INFO));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("game_id", gameId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.GAME_INFO, new LoadGameRulesCallback(listener));
	}

	/**
	 * 游戏领奖请求
	 * 
	 * @param context
	 * @param gameId
	 * @param prizeId
	 * @param prizeType
	 * @param listener
	 */
	public static void drawPrize(Context context, String gameId,
			String prizeId, String prizeType, RequestListener listener)
	{
		// Claims a prize for the current user with the game, prize id and prize type passed as
		// strings.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.PRIZE_DRAW));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("game_id", gameId);
		params.put("prize_id", prizeId);
		params.put("prize_type", prizeType);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.PRIZE_DRAW, new DrawPrizeCallback(listener));
	}

	/**
	 * 游戏记录
	 * 
	 * @param context
	 * @param gameId
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void loadGameRecords(Context context, String gameId,
			int pageNo, int pageCount, RequestListener listener)
	{
		// Game history for the current user and one game, with numeric paging.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.GAME_RECORDS));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("game_id", gameId);
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.GAME_RECORDS, new LoadGameRecordsCallback(listener));
	}

	/**
	 * 加载游戏列表信息
	 * 
	 * @param context
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void loadGameList(Context context, int pageNo, int pageCount,
			RequestListener listener)
	{
		// Game list for the current user with numeric paging and no other filters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.GAME_LIST));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.GAME_LIST, new LoadGameListCallback(listener));
	}

	/**
	 * 领取奖品-提交联系资料
	 * 
	 * @param context
	 * @param recordId
	 * @param name
	 * @param phone
	 * @param address
	 * @param listener
	 */
	public static void submitContactInfo(Context context, String recordId,
			String name, String phone, String address, RequestListener listener)
	{
		// Sends the winner's name, phone and address against a prize record, for the current user.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.CONTACT_SUBMIT));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("record_id", recordId);
		params.put("name", name);
		params.put("phone", phone);
		params.put("address", address);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.CONTACT_SUBMIT, new SubmitContactInfoCallback(listener));
	}

	/**
	 * 查询游戏奖品
	 * 
	 * @param context
	 * @param objectId
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void loadPrizeList(Context context, String objectId,
			int pageNo, int pageCount, RequestListener listener)
	{
		// Prize list for an object, with prize_category fixed to 1.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.PRIZE_LIST));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("object_id", objectId);
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		params.put("prize_category", 1);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.PRIZE_LIST, new LoadPrizeListCallback(listener));
	}

	/**
	 * 外部对象请求认证
	 * 
	 * @param context
	 * @param objectId
	 * @param listener
	 */
	public static void authenticateObject(Context context, String objectId,
			RequestListener listener)
	{
		// Same endpoint as operateObject, but operate_type and scenes_for are fixed to 1 and 5 and
		// sent as Integers.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.OPERATE_OBJECT));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("object_id", objectId);
		params.put("operate_type", 1);
		params.put("scenes_for", 5);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.OPERATE_OBJECT, new AuthenticateObjectCallback(listener));
	}

	/**
	 * 加载游戏信息
	 * 
	 * @param context
	 * @param gameId
	 * @param listener
	 */
	public static void loadGameInfoByRules(Context context, String gameId,
			RequestListener listener)
	{
		// Same fields as loadGameRules, posted to GAME_RULES instead of GAME_INFO.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.GAME_RULES));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("game_id", gameId);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.GAME_RULES, new LoadGameInfoByRulesCallback(listener));
	}

	/**
	 * 外部对象请求认证
	 * 
	 * @param context
	 * @param objectId
	 *            业务对象编号 object_id
	 * @param objectType
	 *            operate_type
	 * @param sceneType
	 *            scenes_for
	 * @param listener
	 */
	public static void operateObject(final Context context, String objectId,
			String objectType, String sceneType, RequestListener listener)
	{
		// Replaces the shared static loadingDialog with one bound to this Context before the
		// request starts.
		loadingDialog = new LoadingDialog(context);
		// Also replaces the static dialog held by RewardDialog, so both shared dialogs belong to
		// the latest caller of this method.
		RewardDialog.dialog = new RewardDialog(context);
		// Raw list created empty and given to OperateObjectCallback; it is not sent with the
		// request.
		ArrayList payCodes = new ArrayList();
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.OPERATE_OBJECT));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("object_id", objectId);
		// Unlike authenticateObject, the operation and scene codes come from the caller as
		// strings.
		params.put("operate_type", objectType);
		params.put("scenes_for", sceneType);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.OPERATE_OBJECT, new OperateObjectCallback(listener, payCodes));
	}

	/**
	 * 对象状态查询
	 * 
	 * @param context
	 * @param objectId
	 * @param objectType
	 * @param sceneType
	 * @param listener
	 */
	public static void queryOperateStatus(final Context context,
			String objectId, String objectType, String sceneType,
			RequestListener listener)
	{
		// Replaces the shared loadingDialog as operateObject does, but leaves RewardDialog
		// untouched.
		loadingDialog = new LoadingDialog(context);
		new ArrayList<Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.OPERATE_STATUS));
		// No cust_id is sent; the status is looked up by object, operation and scene alone.
		params.put("object_id", objectId);
		params.put("operate_type", objectType);
		params.put("scenes_for", sceneType);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.OPERATE_STATUS, new QueryOperateStatusCallback(listener));
	}

	/**
	 * 第三方登录
	 * 
	 * @param context
	 * @param accountType
	 * @param thirdAccount
	 * @param listener
	 */
	public static void loginWithThirdAccount(Context context,
			String accountType, String thirdAccount, RequestListener listener)
	{
		// Starts from an empty map, so only the two account fields are sent, with no base params.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accounttype", accountType);
		params.put("thirdaccount", thirdAccount);
		// LoginWithThirdAccountCallback gets the listener; the method does not read or change the
		// current user.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.LOGIN_THIRD, new LoginWithThirdAccountCallback(listener));
	}

	/**
	 * 绑定第三方账号
	 * 
	 * @param context
	 * @param accountType
	 * @param thirdAccount
	 * @param listener
	 */
	public static void bindThirdAccount(Context context, String accountType,
			String thirdAccount, RequestListener listener)
	{
		// Binds the third-party account to the current user's cust_id, with the base params.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.BIND_THIRD));
		params.put("accounttype", accountType);
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("thirdaccount", thirdAccount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.BIND_THIRD, new BindThirdAccountCallback(listener));
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param mobileNo
	 * @param dataValid
	 * @param checkToken
	 *            令牌
	 * @param datas
	 * @param accountType
	 * @param thirdAccount
	 * @param promoteKey
	 *            邀请码（可选）
	 * @param thirdNikename
	 * @param listener
	 */
	public static void register(Context context, String mobileNo, String dataValid,
			String checkToken, String datas, String accountType,
			String thirdAccount, String promoteKey, String thirdNikename,
			RequestListener listener)
	{
		// Starts from an empty map with no base params, so the request carries only the fields
		// added below.
		Map<String, String> params = new HashMap<String, String>();
		// The current user's cust_id is read here, so getUserInfo() must not be null even on the
		// registration path.
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		// mobileno, datavalid, checktoken and datas are put even when null or empty; only the
		// third-party, invite and nickname fields are conditional.
		params.put("mobileno", mobileNo);
		params.put("datavalid", dataValid);
		params.put("checktoken", checkToken);
		params.put("datas", datas);
		// 第三方账号类型和账号都有时才传递
		if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(thirdAccount))
		{
			params.put("accounttype", accountType);
			params.put("thirdaccount", thirdAccount);
		}
		// 邀请码（可选）
		if (!TextUtils.isEmpty(promoteKey))
		{
			// An empty or null invite code leaves the key out instead of sending "".
			params.put("promotekey", promoteKey);
		}
		// 第三方昵称（可选）
		if (!TextUtils.isEmpty(thirdNikename))
		{
			// The nickname is checked on its own, so it can be sent even when the account type and
			// account are not.
			params.put("third_nikename", thirdNikename);
		}
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.REGISTRATION_SUBMIT, new RegisterCallback(listener));
	}

	/**
	 * 会员信息查询接口
	 * 
	 * @param context
	 * @param listener
	 */
	public static void loadUserInfo(Context context, RequestListener listener)
	{
		// Requests the stored profile for the current user's cust_id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.USER_INFO));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.USER_INFO, new LoadUserInfoCallback(listener));
	}

	/**
	 * 第三方账户信息修改
	 * 
	 * @param context
	 * @param thirdAccount
	 * @param accountType
	 * @param thirdNikename
	 * @param listener
	 */
	public static void updateThirdAccount(Context context,
			String thirdAccount, String accountType, String thirdNikename,
			RequestListener listener)
	{
		// Updates the third-party account, type and nickname for the current user; unlike
		// register, nothing is left out when empty.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.UPDATE_THIRD));
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		params.put("thirdaccount", thirdAccount);
		params.put("accounttype", accountType);
		params.put("third_nikename", thirdNikename);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.UPDATE_THIRD, new UpdateThirdAccountCallback(listener));
	}

	/**
	 * 获取首页配置（type 1）
	 * 
	 * @param context
	 */
	public static void loadHomeConfig(Context context)
	{
		// Requests home configuration with type 1; no listener is taken, so results go through
		// LoadHomeConfigCallback and its Context only.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.HOME_CONFIG));
		// The type is sent as the Integer 1, not a string.
		params.put("type", 1);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.HOME_CONFIG, new LoadHomeConfigCallback(context));
	}

	/**
	 * 小组搜索
	 * 
	 * @param context
	 * @param title
	 * @param pageNo
	 * @param pageCount
	 * @param listener
	 */
	public static void searchPosts(Context context, String title, int pageNo,
			int pageCount, RequestListener listener)
	{
		// Searches by title within the device location's region, with numeric paging.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.POST_SEARCH));
		params.put("title", title);
		// 地区代码
		params.put("region_code", QSportsApplication.getInstance().getLocation().getRegion_code());
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.POST_SEARCH, new SearchPostsCallback(listener));
	}

	/**
	 * 文章搜索 searchArticles
	 * 
	 * @param context
	 * @param pageNo
	 *            页码(1 第一页 2 ... ...)
	 * @param pageCount
	 *            条数
	 * @param listener
	 */
	public static void searchArticles(Context context, String title,
			int pageNo, int pageCount, RequestListener listener)
	{
		// Searches articles by title in the device's region, using the same field set as
		// searchPosts.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ARTICLE_SEARCH));
		params.put("pageno", pageNo);
		params.put("pagecount", pageCount);
		params.put("title", title);
		params.put("region_code", QSportsApplication.getInstance().getLocation().getRegion_code());
		// Posts with the application instance as Context instead of the context argument, so the
		// request is not bound to the calling screen.
		HttpClient2.post(QSportsApplication.getInstance(),
				CommonUtils.buildParams(params), ApiConstants.ARTICLE_SEARCH,
				new SearchArticlesCallback(listener));
	}

	/**
	 * 文章详情
	 * 
	 * @param context
	 * @param id
	 *            查询id
	 * @param listener
	 */
	public static void loadArticleDetail(Context context, String id,
			RequestListener listener)
	{
		// Fetches a single article by id with the base params.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.ARTICLE_DETAIL));
		// 查询id
		params.put("id", id);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.ARTICLE_DETAIL, new LoadArticleDetailCallback(listener));
	}

	/**
	 * 场馆列表
	 * 
	 * @param context
	 * @param name
	 *            查询条件文本
	 * @param regionCode
	 *            地区编码
	 * @param listener
	 */
	public static void loadVenueList(Context context, String name, String regionCode,
			String sportsType, String priceBy, String orderBy, String lng,
			String lat, String pageNo, String pageCount, String radius,
			RequestListener listener)
	{
		// Builds the venue query; text filters are added only when non-empty, while paging, radius
		// and coordinates are always put.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.VENUE_LIST));
		// 查询条件文本
		if (!TextUtils.isEmpty(name))
		{
			// isEmpty covers both null and "", so an empty search text sends no name filter.
			params.put("name", name);
		}
		// 地区编码
		if (!TextUtils.isEmpty(regionCode))
		{
			params.put("region_code", regionCode);
		}
		// 页码
		params.put("pageno", pageNo);
		// 条数
		params.put("pagecount", pageCount);
		// 运动类型
		if (!TextUtils.isEmpty(sportsType))
		{
			params.put("sports_type", sportsType);
		}
		// 价格排序
		if (!TextUtils.isEmpty(priceBy))
		{
			params.put("priceby", priceBy);
		}
		// 排序方式
		if (!TextUtils.isEmpty(orderBy))
		{
			params.put("orderby", orderBy);
		}
		// radius, lng and lat are put unconditionally, so a null argument becomes a null value in
		// the map given to buildParams.
		params.put("radius", radius);
		// 经度
		params.put("lng", lng);
		// 纬度
		params.put("lat", lat);
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.VENUE_LIST, new LoadVenueListCallback(listener));
	}

	/*-----------------------------------调用方使用的其他名称----------------------------------*/

	/**
	 * 会员卡支付（同 submitRegistration）
	 */
	public static void payMemberCard(Context context, String custId,
			String shopCode, String buyNum, String payAmt,
			String membercardId, RequestListener listener)
	{
		// Passes every argument through to submitRegistration, so the loading dialog, endpoint and
		// callback are the same.
		submitRegistration(context, custId, shopCode, buyNum, payAmt, membercardId, listener);
	}

	/**
	 * 查询会员与场馆的关系（参数同 loadStadiumCourts；非会员也有一行，error_code 2222）
	 */
	public static void queryMemberRelation(Context context, String custId,
			String stadiumCustId, String sportsType, RequestListener listener)
	{
		// Same three fields as loadStadiumCourts but posted to MEMBER_RELATION, and it reuses
		// LoadStadiumCourtsCallback to handle the response.
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonUtils.getBaseParams(ApiConstants.MEMBER_RELATION));
		params.put("cust_id", custId);
		params.put("stadium_cust_id", stadiumCustId);
		params.put("sports_type", sportsType);
		// Sharing the callback means this response is handled exactly as a court list response is.
		HttpClient2.post(context, CommonUtils.buildParams(params),
				ApiConstants.MEMBER_RELATION, new LoadStadiumCourtsCallback(listener));
	}

	/**
	 * 按城市查询场馆（同 loadNearbyStadiums）
	 */
	public static void loadStadiumsByCity(Context context, int pageNo,
			RequestListener listener)
	{
		// Delegates unchanged, so the "0" coordinate fallback and fixed page size of 20 apply here
		// too.
		loadNearbyStadiums(context, pageNo, listener);
	}

	/**
	 * 条件查询列表（同 loadVenueList）
	 */
	public static void searchVenues(Context context, String name, String regionCode,
			String sportsType, String priceBy, String orderBy, String lng,
			String lat, String pageNo, String pageCount, String radius,
			RequestListener listener)
	{
		// Forwards to loadVenueList with the same argument order; this twelve-argument overload
		// does not show a loading dialog, unlike the nine-argument searchVenues.
		loadVenueList(context, name, regionCode, sportsType, priceBy, orderBy, lng, lat,
				pageNo, pageCount, radius, listener);
	}
}
