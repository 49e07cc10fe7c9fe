/*
 * Follows order rows into the screens they open: venue and physique-test order details, the
 * physique report page, and the rating screen. Unlike MyOrderActivityTest, this class does not
 * trim the orders table, so an order inserted by a test shows in the list. `tap` clicks a row,
 * checks that the started intent carries that order and builds the target screen from that intent.
 * The rating test submits a score, text and photo. It then checks the stored comment and uploaded
 * file, the refreshed list row and the venue page's comment list.
 */
package com.evmetix.shsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.network.UrlConfig;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.entities.Resp8601104;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyOrderJoinsTest extends ServerTest {
	/**
	 * The controller is kept instead of only the activity, so the rating test can pause and resume
	 * the list.
	 */
	ActivityController<MyOrderActivity> orders;
	ListView list;

	void open() throws Exception {
		signIn();
		orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup();
		list = (ListView) orders.get().findViewById(R.id.order_list);
		settle();
	}

	/**
	 * Returns the order's adapter position, or -1 when the list does not hold it.
	 */
	int position(String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((Resp8601104) list.getAdapter().getItem(i)).getId())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the order's row: the screen that opens, built from the intent the list gave it. */
	<T extends Activity> T tap(String id, Class<T> type) throws Exception {
		// Clicks the row by position without a view; the list reads the order from its adapter.
		list.performItemClick(null, position(id), 0);
		Intent intent = shadowOf(orders.get()).getNextStartedActivity();
		assertEquals(id, ((Resp8601104) intent.getSerializableExtra("item")).getId());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsOpenTheDetailOfTheirTradeTypeAndAFinishedTestItsReport() throws Exception {
		// Inserts a finished order of trade type 12 with two attached files; the id it returns is
		// generated by the store.
		String test = server.store.insert("orders", new JSONObject("{cust_id:'10001',order_number:'SO300105',ordertime:'20300105100000',"
				+ "tradetype:'12',orderstate:'3',commprovider_name:'体质检测中心',orderamount:'100',tradenumber:'1',paymethod:'3',"
				+ "fileurls:'pe/a.jpg@1|pe/b.jpg@2'}")).getString("id");
		open();
		Activity venue = tap("80005", MyOrderDetailActivity.class);
		// A venue order's detail shows its validation code with the code tip visible.
		assertEquals("123456|" + View.VISIBLE, text(venue, R.id.validatecode) + "|" + venue.findViewById(R.id.codetip_layout).getVisibility());

		Activity detail = tap(test, MyPEOrderDetailActivity.class);
		// The physique-test detail hides its code tip, and its action button opens the report.
		assertEquals(View.GONE, detail.findViewById(R.id.myorder_detail_codetip_layout).getVisibility());
		detail.findViewById(R.id.bn_action).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		Activity report = Robolectric.buildActivity(MyPEResultActivity.class, intent).setup().get();
		// The report loads the physique result URL with the order id appended, and its title is
		// the provider's name.
		assertEquals(UrlConfig.physiqueResultUrl + test + "|体质检测中心",
				shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl() + "|" + text(report, R.id.titleText));
	}

	@Test
	public void anOrderIsRatedWithTextAndAPhotoAndTheListShowsItRated() throws Exception {
		open();
		list.getAdapter().getView(position("80008"), null, list).findViewById(R.id.order_list_pjia).performClick();
		Intent intent = shadowOf(orders.get()).getNextStartedActivity();
		MyPublishPicActivity rate = Robolectric.buildActivity(MyPublishPicActivity.class, intent).setup().get();
		assertEquals("闵行羽毛球馆", text(rate, R.id.publish_shop_name));
		rate.findViewById(R.id.publish_submit).performClick();
		// Submitting is refused first for a missing score and then for missing text.
		assertEquals("请为本次订场打分！", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.publish_score)).setRating(4);
		rate.findViewById(R.id.publish_submit).performClick();
		assertEquals("请输入评价内容！", ShadowToast.getTextOfLatestToast());

		((EditText) rate.findViewById(R.id.publish_content)).setText("场地干净");
		// The add-image button starts a picker for a result; it is answered below with one freshly
		// written 4×4 PNG.
		rate.findViewById(R.id.publish_add_image).performClick();
		File photo = File.createTempFile("rate", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(photo.getPath());
		shadowOf(rate).receiveResult(shadowOf(rate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", photos));
		rate.findViewById(R.id.publish_submit).performClick();
		settle();
		assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(rate.isFinishing());
		JSONObject comment = server.store.find("comments", "orderid", "80008");
		// The comment is stored with object type 1, object id 20101, the score as 4.0 and the
		// text; its fileurls value must be a key in the server's file store.
		assertEquals("1|20101|4.0|场地干净", comment.getString("objtype") + "|" + comment.getString("objid") + "|"
				+ comment.getString("score") + "|" + comment.getString("content"));
		assertTrue(server.store.files.containsKey(comment.getString("fileurls")));

		// After a pause and a resume, the rated order's row has its button bar hidden.
		orders.pause().resume();
		settle();
		assertEquals(View.GONE, list.getAdapter().getView(position("80008"), null, list).findViewById(R.id.bot_btn).getVisibility());
		// the venue's page (as a venue row opens it) lists the rating
		Activity venue = Robolectric.buildActivity(ChangGuanDetailActivity.class, new Intent().putExtra("id", "5")).setup().get();
		settle();
		assertEquals("场地干净", ((Resp7101403) ((ListView) venue.findViewById(R.id.cg_detail_comments)).getAdapter().getItem(0)).getContent());
	}
}
