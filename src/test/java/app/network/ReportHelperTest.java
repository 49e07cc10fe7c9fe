/*
 * Sends one report through reportFirst and one through reportSecond to the test backend. It checks
 * the id returned for each report and the service id and event under which each was stored. It
 * then checks that reports sent with a null callback are still stored.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.evmetix.shsports.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReportHelperTest extends ServerTest {

	@Test
	public void reportsReachTheServer() throws Exception {
		final List<String> replies = new ArrayList<String>();
		ReportCallback callback = new ReportCallback() {
			public void onSuccess(String result) {
				replies.add(api.JsonParser.parseArray(result).optJSONObject(0).optString("id"));
			}

			public void onServerError(String msgText) {
				replies.add("server error " + msgText);
			}

			public void onError(String msg) {
				replies.add("error " + msg);
			}
		};
		ReportHelper.reportFirst(RuntimeEnvironment.getApplication(), new JSONObject().put("event", "open"), callback);
		// Settling after each call lets the first report finish before the second starts, so the
		// replies arrive as ids 1 then 2 and the table rows are in the same order.
		settle();
		ReportHelper.reportSecond(RuntimeEnvironment.getApplication(), new JSONObject().put("event", "pay"), callback);
		settle();
		assertEquals("[1, 2]", replies.toString());
		List<JSONObject> reports = server.store.table("reports");
		// reportFirst's rows carry service id 7901003 and reportSecond's carry 7901002; the single
		// string gives one assertion for both pairs.
		assertEquals("7901003 open, 7901002 pay", reports.get(0).getString("service_id") + " " + reports.get(0).getString("event")
				+ ", " + reports.get(1).getString("service_id") + " " + reports.get(1).getString("event"));
		// a null callback is skipped on success too
		ReportHelper.reportFirst(RuntimeEnvironment.getApplication(), new JSONObject().put("event", "open"), null);
		ReportHelper.reportSecond(RuntimeEnvironment.getApplication(), new JSONObject().put("event", "pay"), null);
		settle();
		// reports is the list read earlier, and its size now includes the two reports sent without
		// callbacks: 2 + 2 = 4.
		assertEquals(4, reports.size());
	}
}
