/*
 * Checks how HttpClient2.post reports the outcome of the third-party login request sent to the
 * test backend. A known account reaches onSuccess and a server error code reaches onFailure with
 * its code and text. A stopped server or a missing network reaches onError. Each test posts
 * through signIn, waits with settle and then reads what the Recorder collected.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.evmetix.shsports.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpClient2Test extends ServerTest {

	/** Records each outcome as "kind:text" and the thread it arrived on. */
	static class Recorder implements RequestCallback {
		/**
		 * The list keeps every outcome in arrival order, so a doubled or missing callback shows up
		 * in its printed form.
		 */
		final List<String> calls = new ArrayList<String>();
		Looper looper;

		public void onSuccess(String body) {
			// myLooper returns the calling thread's looper, which lets a test tell whether the
			// callback ran on the main thread.
			looper = Looper.myLooper();
			// Only the first row's cust_id is recorded, which for this account is 10001.
			calls.add("success:" + JsonParser.parseArray(body).optJSONObject(0).optString("cust_id"));
		}

		public void onFailure(ApiError e) {
			looper = Looper.myLooper();
			calls.add("failure:" + e.code + ":" + e.message);
		}

		public void onError(String msg) {
			looper = Looper.myLooper();
			calls.add("error:" + msg);
		}
	}

	private Recorder signIn(String accountType, String account) throws Exception {
		Recorder recorder = new Recorder();
		JSONObject params = new JSONObject().put("accounttype", accountType).put("thirdaccount", account);
		HttpClient2.post(RuntimeEnvironment.getApplication(), params, ApiConstants.LOGIN_THIRD, recorder);
		// settle waits for the worker thread and drains the main looper, so the callback has
		// already run when the recorder is returned.
		settle();
		return recorder;
	}

	@Test
	public void replyComesBackOnTheMainThread() throws Exception {
		Recorder recorder = signIn("1", "wx_oA1b2c3");
		assertEquals("[success:10001]", recorder.calls.toString());
		// assertSame checks the looper object itself, so the test fails if the callback runs on
		// the request thread.
		assertSame(Looper.getMainLooper(), recorder.looper);
	}

	@Test
	public void serverErrorArrivesAsFailureWithItsText() throws Exception {
		// same account under another account type is unknown too
		assertEquals("[failure:1001:该账号尚未注册]", signIn("2", "wx_oA1b2c3").calls.toString());
	}

	@Test
	public void refusedConnectionArrivesAsError() throws Exception {
		// With the server stopped the connection is refused, and the client reports this through
		// onError with its timeout text.
		server.stop();
		assertEquals("[error:网络连接超时!]", signIn("1", "wx_oA1b2c3").calls.toString());
		// no network at all: the same error, not silence
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("[error:网络连接超时!]", signIn("1", "wx_oA1b2c3").calls.toString());
	}
}
