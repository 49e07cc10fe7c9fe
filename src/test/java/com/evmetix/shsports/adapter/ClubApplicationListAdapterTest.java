/*
 * Drives the club application adapter against the test server. It binds two pending CLUB2
 * applications, then taps accept on the first row and reject on the second. It then repeats the
 * accept on the already audited row, and taps accept on a row bound for CLUB9, which the signed-in
 * user does not manage. Only the first two taps may broadcast ApplicationDeal, with club extras 0
 * and 1 matching the rows tapped. The store must then hold audit results 3 and 4. A tap on the
 * rejected row's view opens that applicant's user center with focusing allowed.
 */
package com.evmetix.shsports.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp8101110;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ClubApplicationListAdapterTest extends RowsTest {

	@Test
	public void theCaptainAcceptsOrRejectsEachPendingApplicationOnce() throws Exception {
		signIn();
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<Resp8101110> applications = rows("club_applications", Resp8101110.class, "corp_id", "CLUB2");
		ClubApplicationListAdapter adapter = new ClubApplicationListAdapter(activity, applications, "CLUB2");
		ListView list = new ListView(activity);
		View wang = adapter.getView(0, null, list);
		View zhao = adapter.getView(1, null, list);
		assertEquals("王五|2030年01月01日 10:00|35", text(wang, R.id.tv_applicant_name) + "|"
				+ text(wang, R.id.tv_join_time) + "|" + text(wang, R.id.app_age));

		wang.findViewById(R.id.btn_accept).performClick();
		// settle delivers the pending server reply, so each audit is stored before the next tap.
		// Without it, the repeated accept could run before the first audit exists and would not be
		// refused.
		settle();
		zhao.findViewById(R.id.btn_reject).performClick();
		settle();
		wang.findViewById(R.id.btn_accept).performClick(); // already audited: refused, no broadcast
		settle();
		new ClubApplicationListAdapter(activity, applications, "CLUB9").getView(0, null, list)
				.findViewById(R.id.btn_accept).performClick(); // not a manager of that club: refused
		settle();
		String sent = "";
		// Joins the club extra of every ApplicationDeal broadcast in order. So "0 1 " also proves
		// that the two refused taps sent nothing.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent += "ApplicationDeal".equals(intent.getAction()) ? intent.getIntExtra("club", -1) + " " : "";
		}
		assertEquals("0 1 ", sent);
		assertEquals("3", server.store.find("club_applications", "cust_id", "10003").getString("audit_result"));
		assertEquals("4", server.store.find("club_applications", "cust_id", "10004").getString("audit_result"));
		// Counts rows read straight from the store, so this checks stored membership rather than
		// the adapter's list.
		assertEquals(3, rows("club_members", Object.class, "corp_id", "CLUB2").size());

		zhao.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyUserCenterActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("10004", started.getStringExtra("cust_id"));
		assertTrue(started.getBooleanExtra("isCanFocus", false));
	}
}
