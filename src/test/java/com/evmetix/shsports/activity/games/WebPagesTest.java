/*
 * Checks that two screens open a web page screen with the right title and address: the disclaimer
 * link on the order confirm screen and the attention button on the vote detail screen. page()
 * takes the intent a click queued, builds the started activity and reads its title and the last
 * URL its WebView loaded.
 */
package com.evmetix.shsports.activity.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import api.ApiUrls;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.changguan.CgOrderFormConfirmActivity;
import com.evmetix.shsports.activity.theme.AttentionActivity;
import com.evmetix.shsports.activity.theme.VoteDetailActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.VoteStadiumEntity7301308;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends ServerTest {

	/** The page that caller started: its class, title and the address its WebView loads. */
	static String page(Activity caller) {
		// Takes the next started intent, so page must be called once after each click and before
		// any other start is read.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// Only two page types are expected: a class name ending in AttentionActivity builds that
		// screen, any other builds CompetitionNewsWebviewActivity.
		Class<? extends Activity> type = intent.getComponent().getClassName().endsWith("AttentionActivity")
				? AttentionActivity.class : CompetitionNewsWebviewActivity.class;
		Activity page = Robolectric.buildActivity(type, intent).setup().get();
		// Both page types must hold title_text and vote_intro_web_view, or the casts and lookups
		// fail.
		return page.getClass().getSimpleName() + "|" + ((TextView) page.findViewById(R.id.title_text)).getText() + "|"
				+ shadowOf((WebView) page.findViewById(R.id.vote_intro_web_view)).getLastLoadedUrl();
	}

	@Test
	public void disclaimerAndAttentionShowTheirTitleAndPage() throws Exception {
		signIn();
		// One slot with a price and stadium S001 is enough order for the confirm screen's setup to
		// run.
		CgOrderBadmiton order = new Gson().fromJson("{mCount:1,mDataList:[{starttime:'0900',endtime:'1000',price:'60',realprice:'60',"
				+ "realPriceCopy:'60',discount_type:'1'}],mWorkidstr:'W102',mPrice:'60',stadiumEntity:{shop_code:'S001'}}", CgOrderBadmiton.class);
		Activity confirm = Robolectric.buildActivity(CgOrderFormConfirmActivity.class, new Intent().putExtra("obj", order)).setup().get();
		confirm.findViewById(R.id.disclaimer).performClick();
		assertEquals("CompetitionNewsWebviewActivity|免责声明|" + ApiUrls.DISCLAIMER_URL, page(confirm));

		// The vote detail screen gets its entity in obj and the id V1; settle() lets its loading
		// finish before the button is clicked.
		Intent vote = new Intent().putExtra("obj", new Gson().fromJson("{id:'O1'}", VoteStadiumEntity7301308.class)).putExtra("id", "V1");
		Activity detail = Robolectric.buildActivity(VoteDetailActivity.class, vote).setup().get();
		settle();
		detail.findViewById(R.id.vote_detail_toast_button).performClick();
		assertEquals("AttentionActivity|关注我们|" + ApiUrls.ATTENTION_URL, page(detail));
	}
}
