/*
 * Runs SportsRequests against the test server, one family of requests per test, and checks what
 * reaches each listener and what the callbacks store in QSportsApplication. Before each test a
 * region with code and coordinates is set on the application, and an Activity is built. call()
 * sends one request with a fresh Result, runs settle() and returns the captured success, failure
 * or error string. Result parses a success string as an array of rows.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.CitySportsSortAll;
import com.evmetix.shsports.entities.CurrentCity;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.StadiumEntity;

import api.ApiUrls;
import api.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SportsRequestsTest extends ServerTest {

	/** Keeps what the listener was told. */
	static class Result implements RequestListener {
		/**
		 * Only the latest message of each kind is kept. A field stays null for any outcome that
		 * was not received, which is how tests tell success from failure.
		 */
		String ok, fail, error;

		public void onSuccess(String s) {
			ok = s;
		}

		public void onFailure(String s) {
			fail = s;
		}

		public void onError(String s) {
			error = s;
		}

		/**
		 * Both helpers parse ok again on each call, so they are meaningful only after onSuccess
		 * has run.
		 */
		int rows() {
			return JsonParser.parseArray(ok).length();
		}

		String get(int row, String field) throws Exception {
			return JsonParser.parseArray(ok).getJSONObject(row).getString(field);
		}
	}

	private Application app;
	private Activity activity;

	@Before
	public void located() {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Resp6002003 region = new Resp6002003();
		region.setRegion_code("310000");
		region.setLongitude("121.44");
		region.setLatitude("31.23");
		QSportsApplication.getInstance().setRegion(region);
	}

	/**
	 * The listener is handed to the request lambda, so this one helper serves any SportsRequests
	 * method that takes a RequestListener. settle() runs before the Result is returned.
	 */
	private Result call(Consumer<RequestListener> request) throws Exception {
		Result result = new Result();
		request.accept(result);
		settle();
		return result;
	}

	/** Stadium search around the location: the name-matching rows of the region become StadiumEntity through SearchStadiumsCallback, nearest first. */
	@Test
	public void searchStadiumsParsesRowsIntoStadiums() throws Exception {
		final List<StadiumEntity> found = new ArrayList<StadiumEntity>();
		// Asks for page 1 with 10 rows. onError fails the test so that a transport fault cannot
		// pass unnoticed.
		SportsRequests.searchStadiums(app, "馆", 1, 10, new StadiumListCallback() {
			public void onStadiumListLoaded(List<StadiumEntity> stadiums) {
				found.addAll(stadiums);
			}

			public void onError(String message) {
				throw new AssertionError(message);
			}
		});
		settle();
		// Three stadiums match, and S003 comes first.
		assertEquals(3, found.size());
		assertEquals("静安游泳健身馆", found.get(0).getShop_name());
		assertEquals("S003", found.get(0).getShop_code());
		assertEquals("20001", found.get(1).getCust_id());
		assertEquals("310000", found.get(1).getRegion_code());
	}

	@Test
	public void stadiumListsFilterByRegionSportAndPrice() throws Exception {
		CurrentCity city = new CurrentCity();
		// The current city is set with coordinates 0 and 0. loadStadiumsByCity still returns 4
		// rows, with S003 first.
		city.setCityLongitude("0");
		city.setCityLatitude("0");
		QSportsApplication.getInstance().setCurrentCity(city);
		Result nearby = call(l -> SportsRequests.loadStadiumsByCity(activity, 1, l));
		assertEquals(4, nearby.rows());
		assertEquals("S003", nearby.get(0, "shop_code"));
		Result search = call(l -> SportsRequests.searchVenues(activity, "121.44", "31.23", "1", "", 310000, 1, 10, l));
		assertEquals(2, search.rows());
		assertEquals("浦东羽毛球馆", search.get(0, "shop_name"));
		// The last dialog is closed once the reply to the Activity-based search has been handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// This Context overload takes its paging and coordinates as strings. Its filters leave 3
		// rows, with S004 first.
		Result list = call(l -> SportsRequests.searchVenues(app, "", "", "1", "1", "", "118.8", "32.0", "1", "10", "", l));
		assertEquals(3, list.rows());
		assertEquals("S004", list.get(0, "shop_code"));
	}

	/** LoadStadiumDetailCallback/SearchVenuesCallback hand a refusal to onFailure and a transport fault to onError (not to onSuccess). */
	@Test
	public void stadiumDetailsMembershipAndErrors() throws Exception {
		// The detail of stadium 2 for member 10002 reports collected as 1.
		assertEquals("1", call(l -> SportsRequests.loadStadiumDetail(activity, "2", "10002", l)).get(0, "collected"));
		// Unknown stadium 9 goes to onFailure with the server's message, and ok stays null.
		Result unknown = call(l -> SportsRequests.loadStadiumDetail(activity, "9", "10002", l));
		assertEquals("场馆不存在", unknown.fail);
		assertNull(unknown.ok);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", call(l -> SportsRequests.loadStadiumInfo(app, "10001", "20001", l)).get(0, "membercard_type"));
		assertEquals("徐汇篮球中心", call(l -> SportsRequests.loadShopInfo(app, "10001", "S002", l)).get(0, "shop_name"));
		assertEquals("500", call(l -> SportsRequests.loadStadiumCourts(app, "10001", "20001", "1", l)).get(0, "balance"));
		// This reply reaches onSuccess even though its row carries error_code 2222.
		assertEquals("2222", call(l -> SportsRequests.queryMemberRelation(app, "10001", "20003", "6", l)).get(0, "error_code"));
		// Stopping the server turns the next request into a transport fault, which reaches onError
		// and leaves ok null.
		server.stop();
		Result down = call(l -> SportsRequests.searchVenues(activity, "121.44", "31.23", "1", "", 0, 1, 10, l));
		assertNull(down.ok);
		assertTrue(down.error != null);
	}

	@Test
	public void agreementsFollowsAndComments() throws Exception {
		signIn();
		// The first like returns agrees 1, and repeating the same like goes to onFailure.
		assertEquals("1", call(l -> SportsRequests.submitAgreement(app, "10001", "4", "Y1", "20240601", "", l)).get(0, "agrees"));
		assertEquals("您已经点过赞了", call(l -> SportsRequests.submitAgreement(app, "10001", "4", "Y1", "20240601", "", l)).fail);
		// Following returns relation 3, while following again or following oneself is refused.
		// After removeLover the relation reads 2, and a second removal is refused.
		assertEquals("3", call(l -> SportsRequests.addLover(app, "10002", l)).get(0, "relation"));
		assertEquals("已经关注过了", call(l -> SportsRequests.addLover(app, "10002", l)).fail);
		assertEquals("不能关注自己", call(l -> SportsRequests.addLover(app, "10001", l)).fail);
		call(l -> SportsRequests.removeLover(app, "10002", l));
		assertEquals("2", call(l -> SportsRequests.queryRelation(app, "10002", l)).get(0, "relation"));
		assertEquals("尚未关注该会员", call(l -> SportsRequests.removeLover(app, "10002", l)).fail);
		call(l -> SportsRequests.submitComment(app, "1", "20001", "5", "很好", 0, "", l));
		call(l -> SportsRequests.submitCommentWithOrder(app, "1", "20001", "4", "还行", 0, "", "O1", l));
		assertEquals("评论内容不能为空", call(l -> SportsRequests.submitComment(app, "1", "20001", "5", "", 0, "", l)).fail);
		// A page of 3 comments comes back with the comment just added, including its order id, at
		// row 0.
		Result page = call(l -> SportsRequests.loadComments(app, "1", "20001", "1", "3", l));
		assertEquals(3, page.rows());
		assertEquals("还行", page.get(0, "content"));
		assertEquals("O1", page.get(0, "orderid"));
		assertEquals("张三", page.get(1, "name"));
		// a null listener is skipped on success and on a transport fault (no crash)
		SportsRequests.submitAgreement(app, "10001", "4", "Y2", "20240601", "", null);
		settle();
		// With the server stopped, the calls with null listeners meet transport faults, which must
		// not throw either.
		server.stop();
		SportsRequests.addLover(app, "10002", null);
		SportsRequests.removeLover(app, "10002", null);
		SportsRequests.queryRelation(app, "10002", null);
		SportsRequests.submitComment(app, "1", "20001", "5", "很好", 0, "", null);
		SportsRequests.submitCommentWithOrder(app, "1", "20001", "4", "还行", 0, "", "O1", null);
		SportsRequests.loadComments(app, "1", "20001", "1", "3", null);
		SportsRequests.loadStadiumCourts(app, "10001", "20001", "1", null);
		SportsRequests.submitPayCodes(app, "O1", "02050502", "1", Arrays.asList("1|RMB10001|1|0"), null);
		settle();
	}

	/** cancelFavorite cancels by id (CancelFavoriteCallback), loadFavorites loads the favourites of a type (LoadFavoritesCallback). */
	@Test
	public void favouritesAddLoadAndCancel() throws Exception {
		signIn();
		// The callbacks keep the application's favourites map in step. It is cleared so the test
		// starts from an empty map.
		Map<String, ?> favorites = QSportsApplication.getInstance().getFavorites();
		favorites.clear();
		// A successful add puts the new id in the map and shows the success toast. A duplicate
		// goes to onFailure and shows the failure toast.
		String id = call(l -> SportsRequests.addFavorite(app, "3", "1", l)).get(0, "id");
		assertTrue(favorites.containsKey(id));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已经收藏过了", call(l -> SportsRequests.addFavorite(app, "3", "1", l)).fail);
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
		// loadFavorites takes no listener. Afterwards the map holds F2 but not F1, and exactly one
		// query_fav_success broadcast has been sent.
		SportsRequests.loadFavorites(app, "2");
		settle();
		assertTrue(favorites.containsKey("F2"));
		assertFalse(favorites.containsKey("F1"));
		assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "query_fav_success".equals(i.getAction())).count());
		// Cancelling removes the id from the map and shows a toast. Cancelling again is refused.
		assertTrue(call(l -> SportsRequests.cancelFavorite(app, id, l)).ok != null);
		assertFalse(favorites.containsKey(id));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏不存在", call(l -> SportsRequests.cancelFavorite(app, id, l)).fail);
		assertEquals("取消收藏失败", ShadowToast.getTextOfLatestToast());
	}

	/** LoadSecurityAssetsCallback stores the RMB assets before its listener runs; balance payments are billing (unpaid unless set). */
	@Test
	public void assetsAndBalancePayment() throws Exception {
		signIn();
		final String[] codeSeen = new String[1];
		// The anonymous Result reads the stored RMB assets inside onSuccess, which proves the
		// callback stores them before it calls its listener.
		SportsRequests.loadSecurityAssets(app, "SA10001", "01", "1", new Result() {
			public void onSuccess(String s) {
				codeSeen[0] = QSportsApplication.getUserInfo().getRMBAssets().getAssets_code();
			}
		});
		settle();
		assertEquals("RMB10001", codeSeen[0]);
		// loadAccountInfo fills the accounts map, where key 2 shows fund 120. loadAssetsByType
		// with 12 then leaves only key 12.
		call(l -> SportsRequests.loadAccountInfo(app, l));
		assertEquals("120", QSportsApplication.getUserInfo().getAccounts().get("2").getFundavl());
		call(l -> SportsRequests.loadAssetsByType(app, l, "12"));
		assertEquals("[12]", QSportsApplication.getUserInfo().getAccounts().keySet().toString());
		// Each pay code is a string of four fields separated by |.
		List<String> codes = Arrays.asList("1|RMB10001|1|0");
		// With no paid billing record the payment stays unpaid and goes to onFailure. An unknown
		// code X, and order O2 at 300.01, are refused for their own reasons.
		assertEquals("支付未完成，订单未付款", call(l -> SportsRequests.submitPayCodes(app, "O1", "02050502", "1", codes, l)).fail);
		assertEquals("支付码无效", call(l -> SportsRequests.submitPayCodes(app, "O1", "02050502", "1", Arrays.asList("1|X|1|0"), l)).fail);
		server.store.insert("orders", new JSONObject().put("id", "O2").put("orderamount", "300.01"));
		assertEquals("账户余额不足", call(l -> SportsRequests.submitPayCodes(app, "O2", "02050502", "1", codes, l)).fail);
		// Adding a paid billing record lets the next payment finish with orderstate 2.
		server.store.table("billing").add(new JSONObject().put("paid", true));
		assertEquals("2", call(l -> SportsRequests.submitPayCodes(app, "O1", "02050502", "1", codes, l)).get(0, "orderstate"));
		assertEquals(2, call(l -> SportsRequests.loadAssetsList(app, 1, 10, 12, l)).rows());
		assertEquals("A2", call(l -> SportsRequests.loadAssetsPage(app, 1, 1, l)).get(0, "id"));
		assertEquals("充值", call(l -> SportsRequests.loadAssetRecords(app, "1", "1", 1, 10, l)).get(0, "remark"));
		assertEquals(1, call(l -> SportsRequests.loadAssetDetail(app, "A2", l)).rows());
		// A5 gives an empty row array on success rather than a failure.
		assertEquals(0, call(l -> SportsRequests.loadAssetDetail(app, "A5", l)).rows());
		assertEquals("12", call(l -> SportsRequests.submitAssetsPurchase(app, "10001", "20001", "12", "310000", "1", l)).get(0, "assets_type"));
	}

	@Test
	public void memberCardsInfoBuyAndPay() throws Exception {
		signIn();
		// The member card lookup for S001 returns 2 rows. Buying card MC1 there returns payamt
		// 1000, while buying it for S002 is refused.
		assertEquals(2, call(l -> SportsRequests.loadMemberCardInfo(app, "S001", "", l)).rows());
		assertEquals("1000", call(l -> SportsRequests.buyMemberCard(app, "10001", "MC1", "1", "2", "S001", l)).get(0, "payamt"));
		assertEquals("会员卡不存在", call(l -> SportsRequests.buyMemberCard(app, "10001", "MC1", "1", "2", "S002", l)).fail);
		// Paying from an Activity returns order 80002 with flag 0 and closes the dialog it showed.
		Result unpaid = call(l -> SportsRequests.payMemberCard(activity, "10001", "S003", "1", "200", "P101", l));
		assertEquals("80002|0", unpaid.get(0, "order_id") + "|" + unpaid.get(0, "flag"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Order 80002 is set to state 4 in the store, and a registration with amount 0 is then
		// refused.
		server.store.find("orders", "id", "80002").put("orderstate", "4");
		assertEquals("充值金额有误", call(l -> SportsRequests.submitRegistration(activity, "10001", "S001", "1", "0", "", l)).fail);
	}

	@Test
	public void configurationVersionAdsRegionsFilesAndHomeConfig() throws Exception {
		// loadOssConfig takes no listener. Its effect is seen in the static ApiUrls.helpIndex,
		// which is set from the reply.
		SportsRequests.loadOssConfig(app);
		settle();
		assertEquals("http://h5.appserver.example/help.html", ApiUrls.helpIndex);
		assertEquals("1.2.0", call(l -> SportsRequests.checkVersion(app, l)).get(0, "version_name"));
		assertEquals(2, call(l -> SportsRequests.loadAdvertisements(app, "310000", "1", l)).rows());
		assertEquals("南京市", call(l -> SportsRequests.loadRegionList(app, "320100", null, null, l)).get(0, "regionname"));
		assertEquals(2, call(l -> SportsRequests.loadFiles(app, "Y1", "1", l)).rows());
		// External storage is marked mounted before loadHomeConfig. The test then reads back, with
		// Java serialization, the map from region code to CitySportsSortAll that was written under
		// qsports/sportssort.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SportsRequests.loadHomeConfig(app);
		settle();
		File file = new File(Environment.getExternalStorageDirectory() + "/qsports/sportssort/shsports_sportssort_map.txt");
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		Map<String, CitySportsSortAll> sorts = (Map<String, CitySportsSortAll>) in.readObject();
		in.close();
		assertEquals(2, sorts.size());
		assertEquals("足球", sorts.get("320100").getSportsType().get(1).getName());
	}

	@Test
	public void gamesPrizesActivitiesAndGiftPacks() throws Exception {
		signIn();
		assertEquals(2, call(l -> SportsRequests.loadGameList(app, 1, 10, l)).rows());
		// Starting game G1 and reading its rules both report 2 chances.
		assertEquals("2", call(l -> SportsRequests.startGame(app, "G1", 1, l)).get(0, "chances"));
		assertEquals("2", call(l -> SportsRequests.loadGameRules(app, "G1", l)).get(0, "chances"));
		assertEquals("每人3次机会", call(l -> SportsRequests.loadGameInfoByRules(app, "G1", l)).get(0, "rules"));
		// The first draw returns a record id, which is used for the contact details below. A
		// second draw of P1 is refused.
		String record = call(l -> SportsRequests.drawPrize(app, "G1", "P1", "1", l)).get(0, "id");
		assertEquals("奖品已抽完", call(l -> SportsRequests.drawPrize(app, "G1", "P1", "1", l)).fail);
		// A blank phone is refused. The complete details are accepted, and the address comes back
		// in the reply.
		assertEquals("请填写完整的收货信息", call(l -> SportsRequests.submitContactInfo(app, record, "张三", "", "上海", l)).fail);
		assertEquals("上海", call(l -> SportsRequests.submitContactInfo(app, record, "张三", "13800000001", "上海", l)).get(0, "address"));
		assertEquals("羽毛球拍", call(l -> SportsRequests.loadGameRecords(app, "G1", 1, 10, l)).get(0, "prize_name"));
		assertEquals(2, call(l -> SportsRequests.loadPrizeList(app, "G1", 1, 10, l)).rows());
		assertEquals(3, call(l -> SportsRequests.loadActivity(app, "", 1, 10, l)).rows());
		assertEquals(1, call(l -> SportsRequests.loadActivityList(app, "AC1", 1, 10, l)).rows());
		assertEquals("张三", call(l -> SportsRequests.loadActivityRecords(app, "AC1", 1, 10, l)).get(0, "name"));
		assertEquals("春季跑步节", call(l -> SportsRequests.loadGameInfo(app, "AC2", l)).get(0, "title"));
		assertEquals("A3", call(l -> SportsRequests.loadGiftPacks(app, 1, 10, l)).get(0, "id"));
		assertEquals(2, call(l -> SportsRequests.loadGiftAssets(app, 1, 10, 12, l)).rows());
		assertEquals(2, call(l -> SportsRequests.loadGiftPackDetail(app, "A3", l)).rows());
		assertEquals("礼包不存在", call(l -> SportsRequests.loadGiftPackDetail(app, "A4", l)).fail);
	}

	/** The first operation on an object earns the rule's rewards, shown by OperateObjectCallback; a repeat earns none. */
	@Test
	public void operateObjectShowsItsRewardsOnce() throws Exception {
		signIn();
		// The first operation shows the reward dialog with 2 rewards. After it is cancelled,
		// repeating the operation leaves the dialog hidden, and the status then counts 2
		// operations.
		SportsRequests.operateObject(activity, "CL1", "1", "8", null);
		settle();
		assertTrue(RewardDialog.dialog.isShowing());
		assertEquals("恭喜您获得2份奖励，部分奖励需要领取",
				((TextView) RewardDialog.dialog.findViewById(R.id.reward_message)).getText().toString());
		RewardDialog.dialog.findViewById(R.id.reward_cancel).performClick();
		SportsRequests.operateObject(activity, "CL1", "1", "8", null);
		settle();
		assertFalse(RewardDialog.dialog.isShowing());
		assertEquals("2", call(l -> SportsRequests.queryOperateStatus(app, "CL1", "1", "8", l)).get(0, "operate_count"));
		// authenticateObject returns zero rows for CL1 as a success.
		assertEquals(0, call(l -> SportsRequests.authenticateObject(app, "CL1", l)).rows());
	}

	@Test
	public void thirdAccountsRegistrationAndUserInfo() throws Exception {
		signIn();
		// Binding an account already bound to another user is refused. wb_1 binds, and its
		// nickname update then shows in loadUserInfo.
		assertEquals("该第三方账号已绑定其他用户", call(l -> SportsRequests.bindThirdAccount(app, "2", "qq_9F8E7D", l)).fail);
		call(l -> SportsRequests.bindThirdAccount(app, "3", "wb_1", l));
		call(l -> SportsRequests.updateThirdAccount(app, "wb_1", "3", "小张", l));
		assertEquals("小张", call(l -> SportsRequests.loadUserInfo(app, l)).get(0, "name"));
		assertEquals("wb_1", call(l -> SportsRequests.loadUserInfo(app, l)).get(0, "thirdaccount"));
		// Registering with invite code PK10002 returns cust_id 10005. Repeating that phone, using
		// an unknown invite code or giving a 3-digit phone are each refused.
		assertEquals("10005", call(l -> SportsRequests.register(app, "13800000009", "1", "t", "pw", "", "", "PK10002", "", l)).get(0, "cust_id"));
		assertEquals("该手机号已注册", call(l -> SportsRequests.register(app, "13800000009", "1", "t", "pw", "", "", "", "", l)).fail);
		assertEquals("邀请码不存在", call(l -> SportsRequests.register(app, "13800000008", "1", "t", "pw", "", "", "PKX", "", l)).fail);
		assertEquals("手机号码格式不正确", call(l -> SportsRequests.register(app, "123", "1", "t", "pw", "", "", "", "", l)).fail);
	}

	@Test
	public void postAndArticleSearchAndPushRegistration() throws Exception {
		signIn();
		// The keyword search finds 2 posts and one article, AR1. The detail of AR3 returns its
		// content.
		assertEquals(2, call(l -> SportsRequests.searchPosts(app, "约", 1, 10, l)).rows());
		Result articles = call(l -> SportsRequests.searchArticles(app, "羽毛球", 1, 10, l));
		assertEquals(1, articles.rows());
		assertEquals("AR1", articles.get(0, "id"));
		assertEquals("杀球与吊球", call(l -> SportsRequests.loadArticleDetail(app, "AR3", l)).get(0, "content"));
		// registerPush takes no listener. Its effect is the store's push_devices row for customer
		// 10001, which holds the given device id.
		SportsRequests.registerPush(app, "310000", "dev1");
		settle();
		assertEquals("dev1", server.store.find("push_devices", "cust_id", "10001").getString("push_android_deviceid"));
	}
}
