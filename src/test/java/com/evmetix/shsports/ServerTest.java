package com.evmetix.shsports;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiUrls;
import com.amap.api.location.AMapLocationClient;
import api.JsonParser;
import app.network.AsyncHttpHelper;
import app.network.UrlConfig;
import backend.Backend;

import java.util.concurrent.ThreadPoolExecutor;

import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;
import org.robolectric.RuntimeEnvironment;
import storage.UserStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that talk to the backend stand-in: starts it on a free 127.0.0.1 port with
 * fresh data before each test and points the app's addresses at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected Backend server;

	@Before
	public void startServer() throws Exception {
		System.clearProperty(AMapLocationClient.POSITION_PROPERTY);
		server = new Backend().start();
		ApiUrls.serverUrl = server.url();
		UrlConfig.serverPrefix = server.url();
		ApiUrls.ossUploadUrl = server.uploadUrl();
		ApiUrls.ossDownloadUrl = server.downloadUrl();
		ApiUrls.FILE_BASE_URL = server.downloadUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits until the request threads are done and their callbacks have run on the main thread. */
	protected void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncHttpHelper.threadPool;
		int quiet = 0;
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getCompletedTaskCount() == pool.getTaskCount() ? quiet + 1 : 0;
			if (quiet == 3) {
				return;
			}
			Thread.sleep(10);
		}
		fail("requests still running");
	}

	/** Signs in as the stand-in's user 10001 (张三) through the app's third-party login request. */
	protected User signIn() throws Exception {
		final String[] body = new String[1];
		SportsRequests.loginWithThirdAccount(RuntimeEnvironment.getApplication(), "1", "wx_oA1b2c3",
				new RequestListener() {
					public void onSuccess(String result) {
						body[0] = result;
					}

					public void onFailure(String message) {
						fail(message);
					}

					public void onError(String message) {
						fail(message);
					}
				});
		settle();
		User user = new Gson().fromJson(JsonParser.parseArray(body[0]).get(0).toString(), User.class);
		QSportsApplication.setUser(user);
		QSportsApplication.isLogin = true;
		new UserStore(RuntimeEnvironment.getApplication()).save(user);
		return user;
	}
}
