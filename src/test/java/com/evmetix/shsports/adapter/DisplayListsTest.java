/*
 * Checks how several display adapters bind entities to row views. Each test reads rows from the
 * test server's store or fetches them through a request, asks getView for positions, and compares
 * texts, visibilities, backgrounds, toasts and started intents. Many calls pass an earlier row
 * back as convertView, so they also prove that a recycled row drops what the previous item set,
 * such as a cancel reason, a role badge or a photo strip. Most tests first load the dictionaries,
 * because some labels are looked up in them.
 */
package com.evmetix.shsports.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import api.ApiConstants;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.image.ImagePreviewActivity;
import com.evmetix.shsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.shsports.activity.sportsclub.SportsApplicationUserActivity;
import com.evmetix.shsports.entities.CitySportsSortAll.SportsType;
import com.evmetix.shsports.entities.CompetitonPresonInfo;
import com.evmetix.shsports.entities.InputInfo;
import com.evmetix.shsports.entities.Resp6001204;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.entities.Resp8101006;
import com.evmetix.shsports.entities.Resp8101108;
import com.evmetix.shsports.entities.Resp8101205;
import com.evmetix.shsports.entities.Resp8101307;
import com.evmetix.shsports.entities.Resp8301103;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.entities.ThemeStadium8901008;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.util.StadiumListCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DisplayListsTest extends RowsTest {

	/**
	 * Builds a bare Activity and loads the dictionaries. settle lets those requests finish, so
	 * adapters that map codes to names find the dictionaries filled.
	 */
	private Activity activity() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CommonUtils.loadDictionaries(activity);
		settle();
		return activity;
	}

	@Test
	public void clubActivitiesShowTheirStatusTimeAndCancelReason() throws Exception {
		Activity activity = activity();
		List<Resp8101205> rows = rows("club_activities", Resp8101205.class, "corp_id", "CLUB1");
		ActivityAdapter adapter = new ActivityAdapter(activity, rows);
		ActivityListAdapter2 tags = new ActivityListAdapter2(activity, rows);
		ListView list = new ListView(activity);
		// Position 3 is the cancelled activity. Its fields are read by raw view ids and joined
		// into one string, so a single failure shows every field at once.
		View cancelled = adapter.getView(3, null, list);
		assertEquals("已取消|下雨取消|2030年01月07日 09:00|2人", text(cancelled, 2131297843) + "|"
				+ text(cancelled, 2131297850) + "|" + text(cancelled, 2131297841) + "|" + text(cancelled, 2131297848));
		// The empty field between the bars proves the cancel reason is overwritten, not kept from
		// row 3. The final VISIBLE proves the row undoes what the cancelled item changed.
		View open = adapter.getView(1, cancelled, list); // recycled: the reason goes, the photo shows
		assertEquals("进行中||0人|" + View.VISIBLE, text(open, 2131297843) + "|" + text(open, 2131297850) + "|"
				+ text(open, 2131297848) + "|" + shown(open, 2131297845));
		// Row 0 binds that same view as GONE while row 1 shows it, so its visibility follows the
		// item.
		assertEquals(View.GONE, shown(adapter.getView(0, null, list), 2131297845));
		String statuses = "";
		// Walks every row through the second adapter, so the four status and tag pairs must appear
		// in table order.
		for (int i = 0; i < rows.size(); i++) {
			View row = tags.getView(i, null, list);
			statuses += text(row, R.id.status) + " " + text(row, R.id.tag_name) + ",";
		}
		assertEquals("开始报名 周末训练,进行中 队内赛,已结束 年终聚餐,已取消 雨天郊游,", statuses);
		assertEquals("2029年12月20日 18:00", text(tags.getView(2, null, list), R.id.date));
		// Appends an item with an empty activity_status at position 4. Gson's lenient parsing
		// accepts the unquoted key.
		rows.add(new Gson().fromJson("{activity_status:''}", Resp8101205.class));
		View none = tags.getView(4, tags.getView(3, null, list), list); // recycled from 已取消
		// Binding the empty status over the cancelled row must clear both the label text and its
		// background, which is why getBackground returns null.
		assertEquals("|null", text(none, R.id.status) + "|" + none.findViewById(R.id.status).getBackground());
	}

	@Test
	public void usersMembersAndTeamsShowTheirLabels() throws Exception {
		// Stores a member row for meetup YD1 before the fetch, so it is present when the server
		// answers.
		server.store.insert("meetup_members", new JSONObject().put("activity_id", "YD1").put("cust_id", "10001"));
		ArrayList<Resp8301103> users = new ArrayList<Resp8301103>(fetch(ApiConstants.QUERY_APPOINT_MEMBERS, "{appoint_id:YD1}", Resp8301103.class));
		users.addAll(fetch(ApiConstants.QUERY_APPOINT_MEMBERS, "{appoint_id:YD2}", Resp8301103.class));
		// The fetched users go in as the item extra and YD1 as appoint_id. The adapters below
		// inflate their rows in this host, and the row click starts its activity from it.
		SportsApplicationUserActivity host = Robolectric.buildActivity(SportsApplicationUserActivity.class,
				new Intent().putExtra("item", users).putExtra("appoint_id", "YD1")).setup().get();
		CheckableUserAdapter adapter = new CheckableUserAdapter(host, users);
		ListView list = new ListView(host);
		View li = adapter.getView(1, null, list);
		// The second label is an age, computed as the current year minus 1992. For example, in
		// 2030 the expected text is 李四 38, so the assertion does not go stale.
		assertEquals("李四 " + (Calendar.getInstance().get(Calendar.YEAR) - 1992), text(li, 2131298038) + " " + text(li, 2131296707));
		((CheckBox) li.findViewById(2131298039)).setChecked(true);
		((CheckBox) adapter.getView(0, null, list).findViewById(2131298039)).setChecked(true);
		((CheckBox) li.findViewById(2131298039)).setChecked(false);
		// Checking two boxes and then unchecking one leaves only 张三. So the selection must drop an
		// unchecked user, not only add checked ones.
		assertEquals("张三 1", adapter.getSelectedUsers().get(0).getName() + " " + adapter.getSelectedUsers().size());
		li.performClick();
		assertEquals("10002", shadowOf(host).getNextStartedActivity().getStringExtra("cust_id"));
		// Rebinding position 0 onto li's view must show the box checked from the adapter's
		// selection, and must not add a second entry.
		CheckBox zhang = (CheckBox) adapter.getView(0, li, list).findViewById(2131298039); // recycled for the chosen one
		assertEquals("true 1", zhang.isChecked() + " " + adapter.getSelectedUsers().size());

		// Concatenates two clubs' member replies, so one adapter shows the captain and
		// vice-captain labels and a plain member.
		List<Resp8101108> rows = fetch(ApiConstants.QUERY_CLUB_MEMBERS, "{corp_id:CLUB1}", Resp8101108.class);
		rows.addAll(fetch(ApiConstants.QUERY_CLUB_MEMBERS, "{corp_id:CLUB2}", Resp8101108.class));
		MemberListAdapter members = new MemberListAdapter(host, rows);
		View captain = members.getView(0, null, list);
		assertEquals("李四 队长", text(captain, R.id.member_name) + " " + text(captain, R.id.role_icon));
		assertEquals("副队", text(members.getView(1, captain, list), R.id.role_icon));
		// Position 3, recycled from the captain's view, must hide the role badge rather than keep
		// 队长.
		assertEquals(View.GONE, shown(members.getView(3, captain, list), R.id.role_icon));

		settle(); // the dictionaries that the host's start asked for
		// A null field makes rows return every team.
		TeamListAdapter teams = new TeamListAdapter(host, rows("teams", Resp8101006.class, null, null));
		View fei = teams.getView(0, null, list);
		assertEquals("飞羽战队 3 越打越强 羽毛球", text(fei, R.id.club_name) + " " + text(fei, R.id.club_people) + " "
				+ text(fei, R.id.club_slogan) + " " + text(fei, R.id.club_sport));
		// The second team reuses the first team's view. Its count must read 0 and its empty slogan
		// must fall back to the default text, not keep 越打越强.
		View lan = teams.getView(1, fei, list);
		assertEquals("0 我们暂时没有战队宣言~ 篮球", text(lan, R.id.club_people) + " " + text(lan, R.id.club_slogan) + " "
				+ text(lan, R.id.club_sport));
	}

	@Test
	public void personsShowNameAndPhoneAndReportTheirDelete() throws Exception {
		Activity activity = activity();
		List<CompetitonPresonInfo> persons = rows("competition_persons", CompetitonPresonInfo.class, null, null);
		List<Integer> deleted = new ArrayList<Integer>();
		// deleted::add records the position each delete button reports, so the order of callbacks
		// can be checked at the end.
		PersonInfoAdapter adapter = new PersonInfoAdapter(activity, persons, deleted::add);
		ListView list = new ListView(activity);
		View li = adapter.getView(1, null, list);
		assertEquals("李四 13800000002", text(li, R.id.person_name) + " " + text(li, R.id.person_phone));
		li.findViewById(R.id.delete_person).performClick();
		// the same persons as sign-up form fields
		List<ArrayList<InputInfo>> groups = new ArrayList<ArrayList<InputInfo>>();
		for (CompetitonPresonInfo p : persons) {
			// Each group lists phone before name, so the input form must be read by category_en
			// rather than by field order.
			groups.add(new Gson().fromJson("[{category_en:'phone',value:'" + p.getPhone() + "'},{category_en:'name',value:'"
					+ p.getName() + "'}]", new TypeToken<ArrayList<InputInfo>>() {}.getType()));
		}
		// The trailing true selects the form that reads name and phone from the InputInfo groups
		// instead of from person entities.
		PersonInfoAdapter inputs = new PersonInfoAdapter(activity, groups, deleted::add, true);
		View zhang = inputs.getView(0, li, list);
		assertEquals("张三 13800000001", text(zhang, R.id.person_name) + " " + text(zhang, R.id.person_phone));
		zhang.findViewById(R.id.delete_person).performClick();
		// Position 1 was deleted first and then position 0, matching the click order.
		assertEquals(Arrays.asList(1, 0), deleted);
		// With a null listener, the delete click must simply not throw; completing the call is the
		// check.
		new PersonInfoAdapter(activity, persons, null).getView(0, null, list).findViewById(R.id.delete_person).performClick();
	}

	@Test
	public void recruitsShowTypeBadgeCountsAndDeadline() throws Exception {
		Activity activity = activity();
		List<Resp8101307> rows = rows("recruits", Resp8101307.class, null, null);
		RecruitListAdapter adapter = new RecruitListAdapter(activity, rows);
		ListView list = new ListView(activity);
		View fei = adapter.getView(0, null, list);
		// One joined string checks the type badge, the count, the remaining places, and the
		// deadline line with its place.
		assertEquals("羽|3人|剩余27人|2030年02月01日 18:30截止 地点：徐汇区体育馆", text(fei, R.id.type) + "|"
				+ text(fei, R.id.available_count) + "|" + text(fei, R.id.seckill) + "|" + text(fei, R.id.matching));
		// The badge background is a GradientDrawable, and its color must equal the resource color
		// chosen for this recruit's type.
		assertEquals(activity.getResources().getColor(R.drawable.group_opic_nine),
				((GradientDrawable) fei.findViewById(R.id.type).getBackground()).getColor().getDefaultColor());
		View lan = adapter.getView(1, null, list);
		// The second recruit has no place, so its deadline text ends in a space with nothing after
		// it.
		assertEquals("篮|剩余0人|2030年03月01日 09:00截止 ", text(lan, R.id.type) + "|" + text(lan, R.id.seckill) + "|"
				+ text(lan, R.id.matching));
		// Checks that the entity's corp_maxnum still reads "0" after its row was bound.
		assertEquals("0", rows.get(1).getCorp_maxnum());
	}

	@Test
	public void themeStadiumsShowBothPricesAndOpenTheirDetail() throws Exception {
		Activity activity = activity();
		StadiumAdapter adapter = new StadiumAdapter(activity, rows("theme_stadiums", ThemeStadium8901008.class, null, null));
		ListView list = new ListView(activity);
		View pudong = adapter.getView(0, null, list);
		TextView origin = (TextView) pudong.findViewById(R.id.origin_price);
		// The origin price is the second ¥ amount. It is then checked for strike-through through
		// the paint flags.
		assertEquals("浦东羽毛球馆 ¥ 48 ¥ 60", text(pudong, 2131298059) + " " + text(pudong, R.id.present_price) + " " + origin.getText());
		assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// A click on the first stadium must open its detail with id "1" as a String extra.
		pudong.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChangGuanDetailActivity.class.getName() + " 1", started.getComponent().getClassName() + " " + started.getStringExtra("id"));
		// Tapping the second stadium must start nothing and leave the failure toast as the latest
		// one.
		adapter.getView(1, null, list).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("查询场馆失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsHighlightTheChosenOneAndReportTaps() throws Exception {
		Activity activity = activity();
		// The two drawables are the chosen and plain backgrounds. The bg checks below show
		// icon_agreed marks the selected row.
		OptionSelectAdapter adapter = new OptionSelectAdapter(activity, Arrays.asList("价格不限", "100元以下", "100元以上"),
				R.drawable.icon_agreed, R.drawable.icon_agree);
		adapter.setTextSize(14);
		List<String> taps = new ArrayList<String>();
		adapter.setOnOptionClickListener((view, position) -> taps.add(position + " " + ((TextView) view).getText()));
		ListView list = new ListView(activity);
		TextView any = (TextView) adapter.getView(0, null, list);
		// The first option's label is shown as 不限 rather than the full 价格不限.
		assertEquals("不限", any.getText().toString());
		adapter.getView(2, null, list).performClick();
		adapter.selectItem(7); // past the end: ignored
		assertEquals(Arrays.asList("2 100元以上"), taps);
		// selectedIndex keeps the value 2 from the tap, because selectItem(7) is past the three
		// options.
		assertEquals(2, adapter.selectedIndex);
		// Backgrounds are compared by ConstantState, because each getDrawable call yields a new
		// Drawable that shares its resource's constant state.
		assertEquals(bg(R.drawable.icon_agreed, activity), bg(adapter.getView(2, null, list)));
		assertEquals(bg(R.drawable.icon_agree, activity), bg(adapter.getView(0, null, list)));
		// clearSelection must also reset the background of the row that was chosen.
		adapter.clearSelection();
		assertEquals(bg(R.drawable.icon_agree, activity), bg(adapter.getView(2, null, list)));
	}

	@Test
	public void commentsShowScorePhotosAndReplyAndOpenTheCommenter() throws Exception {
		Activity activity = activity();
		// Comments on objects 20001 and 20003 share one list, so both adapters bind rows with and
		// without photos and replies.
		List<Resp7101403> rows = rows("comments", Resp7101403.class, "objid", "20001");
		rows.addAll(rows("comments", Resp7101403.class, "objid", "20003"));
		CommentAdapter simple = new CommentAdapter(activity, rows);
		CommentListAdapter rated = new CommentListAdapter(activity, rows);
		ListView list = new ListView(activity);
		View li = simple.getView(0, null, list);
		assertEquals("李四 2024年05月01日 10:00 场地很好", text(li, 2131298028) + " " + text(li, 2131298029) + " " + text(li, 2131298027));
		// Tapping the avatar must start the commenter's page with cust_id 10002.
		li.findViewById(2131298030).performClick();
		assertEquals("10002", shadowOf(activity).getNextStartedActivity().getStringExtra("cust_id"));
		View wang = rated.getView(2, null, list);
		// A score of 3.5 must show as 3.5 stars, not rounded.
		assertEquals(3.5f, ((RatingBar) wang.findViewById(R.id.user_rb)).getRating(), 0);
		assertEquals("欢迎再来", text(wang, R.id.reply_content));
		LinearLayout photos = (LinearLayout) wang.findViewById(R.id.photo_container);
		assertEquals(3, photos.getChildCount());
		// Tapping the second photo must pass position 1 and the whole photo list, so the preview
		// can page through all three.
		photos.getChildAt(1).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals("1 [c/1.jpg, c/2.jpg, c/3.jpg]", preview.getIntExtra(ImagePreviewActivity.EXTRA_POSITION, -1) + " "
				+ preview.getStringArrayListExtra(ImagePreviewActivity.EXTRA_PHOTOS));
		View zhang = rated.getView(1, wang, list); // recycled: no photos, its own reply
		assertEquals(View.GONE + " 谢谢", shown(zhang, R.id.photo_container) + " " + text(zhang, R.id.reply_content));
		// With no reply, row 0 hides the whole reply block, not only its text.
		assertEquals(View.GONE, shown(rated.getView(0, zhang, list), R.id.reply));
		rated.getView(0, zhang, list).findViewById(R.id.user_icon).performClick();
		assertEquals("10002", shadowOf(activity).getNextStartedActivity().getStringExtra("cust_id"));
	}

	@Test
	public void regionsShowTheirIndexLetterAndStadiumsTheirDistanceAndCategory() throws Exception {
		Activity activity = activity();
		List<Resp6002003> regions = rows("regions", Resp6002003.class, null, null);
		RegionAdapter adapter = new RegionAdapter(activity, regions);
		ListView list = new ListView(activity);
		// Position 1 must show its index letters NJ beside the city name, with the letter view
		// visible.
		View nanjing = adapter.getView(1, null, list);
		assertEquals("NJ 南京市 " + View.VISIBLE, text(nanjing, 2131297758) + " " + text(nanjing, 2131297759) + " "
				+ shown(nanjing, 2131297758));
		// Sections are letters: 'N' starts at row 1, and an absent 'Z' gives -1.
		// getSectionForPosition returns the char as an int, so row 2's 'H' compares as 72.
		assertEquals("1 -1 " + (int) 'H', adapter.getPositionForSection('N') + " " + adapter.getPositionForSection('Z') + " "
				+ adapter.getSectionForPosition(2));
		// setRegions replaces the list, so the count falls to the single region kept.
		adapter.setRegions(regions.subList(0, 1));
		assertEquals(1, adapter.getCount());

		regions.get(0).setLongitude("121.45"); // the device is near the Jing'an venue
		QSportsApplication.getInstance().setRegion(regions.get(0));
		// Changes stadium 3 in the store before the search, so the reply carries the new cateids
		// and large_venues.
		server.store.find("stadiums", "id", "3").put("cateids", "6").put("large_venues", "2");
		List<StadiumEntity> found = new ArrayList<StadiumEntity>();
		// found fills only after settle delivers the reply, and any error fails the test.
		SportsRequests.searchStadiums(activity, "馆", 1, 10, new StadiumListCallback() {
			public void onStadiumListLoaded(List<StadiumEntity> stadiums) {
				found.addAll(stadiums);
			}

			public void onError(String message) {
				throw new AssertionError(message);
			}
		});
		settle();
		StadiumAdapter2 stadiums = new StadiumAdapter2(activity, found);
		View near = stadiums.getView(0, null, list);
		assertEquals("静安游泳健身馆 游泳 " + View.VISIBLE + " 4.0", text(near, 2131297411) + " " + text(near, 2131297412) + " "
				+ shown(near, 2131297410) + " " + ((RatingBar) near.findViewById(2131297413)).getRating());
		// A distance under a kilometre shows as three digits and .0m, while the farther venue
		// below is given in km with one decimal.
		assertTrue(text(near, 2131297414).matches("\\d{3}\\.0m"));
		View far = stadiums.getView(1, near, list);
		assertEquals("综合 " + View.GONE, text(far, 2131297412) + " " + shown(far, 2131297410));
		assertTrue(text(far, 2131297414).matches("\\d+\\.\\dkm"));
		found.add(new Gson().fromJson("{shop_score:'3'}", StadiumEntity.class)); // no category
		// An entity without a category hides the category label, even on a view that showed 综合.
		assertEquals(View.GONE, shown(stadiums.getView(found.size() - 1, far, list), 2131297412));
	}

	@Test
	public void sevenSportsTypesGetAnAllCell() throws Exception {
		Activity activity = activity();
		List<SportsType> types = new ArrayList<SportsType>();
		// subList(1, 8) takes dictionary entries 1 to 7, which is seven sport types, each turned
		// into a SportsType through JSON.
		for (Resp6001204 item : CommonUtils.getDictList("sports_type").subList(1, 8)) {
			types.add(new Gson().fromJson("{id:'" + item.getIval() + "',name:'" + item.getItem() + "'}", SportsType.class));
		}
		SportsTypeAdapter adapter = new SportsTypeAdapter(activity, types, null, null);
		ListView list = new ListView(activity);
		// Seven types give eight cells, because the adapter appends a 全部 cell at index 7.
		assertEquals(8, adapter.getCount());
		View all = adapter.getView(7, null, list);
		assertEquals("全部", text(all, 2131297674));
		// The all cell's icon is checked by the resource its drawable was created from.
		assertEquals(shadowOf(((ImageView) all.findViewById(2131297673)).getDrawable()).getCreatedFromResId(), 2130837598);
		// Reusing the all cell for position 5 must replace both the text and the icon, and the
		// icon must be entry 5 of the adapter's own icon table.
		View swim = adapter.getView(5, all, list);
		assertEquals("游泳", text(swim, 2131297674));
		assertEquals(shadowOf(((ImageView) swim.findViewById(2131297673)).getDrawable()).getCreatedFromResId(),
				SportsTypeAdapter.sportsIcons[5]);
	}

	/**
	 * Returns the background's ConstantState, so views drawn from the same resource compare equal.
	 */
	private static Object bg(View view) {
		return view.getBackground().getConstantState();
	}

	/**
	 * Loads the resource's drawable, giving the expected side of the ConstantState comparison.
	 */
	private static Object bg(int res, Activity activity) {
		return activity.getResources().getDrawable(res).getConstantState();
	}
}
