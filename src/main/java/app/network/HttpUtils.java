/*
 * Posts a UTF-8 JSON string through Apache HttpClient and returns the response body. Each post
 * builds a fresh client with createHttpClient, using a 20 s connect timeout, a 10 s read timeout
 * and retryHandler. A non-200 status yields null. An IOException is rethrown unchecked through
 * rethrow, so it reaches callers without a throws clause.
 */
package app.network;

import android.util.Log;

import com.evmetix.shsports.util.LogUtil;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	public static boolean logEnabled = true;
	private static HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {

		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			LogUtil.log("httpdebug", "ddddddddddddddddddddd");
			// executionCount counts the attempts already made, so no more than three attempts are
			// made in total.
			if (executionCount >= 3) {
				// 如果超过最大重试次数,那么就不要继续了
				return false;
			}
			if (exception instanceof NoHttpResponseException) {// NoHttpResponseException是重试的异常
				// Retry if the server dropped connection on us
				LogUtil.log("httpdebug", "ddddddddddddddddddddd");
				return true;
			}
			if (exception instanceof SSLHandshakeException) {
				// SSL handshake exception
				return false;
			}
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			// HttpPost encloses an entity, so for post() only NoHttpResponseException leads to a
			// retry; other IOExceptions stop here.
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				// Retry if the request is considered idempotent
				LogUtil.log("httpdebug", "ddddddddddddddddddddd");
				return true;
			}
			return false;
		}
	};

	// 得到一个HttpClient
	public static HttpClient createHttpClient() {
		// 创建 http 参数对象
		HttpParams params = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		// 设置socket超时
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);

		HttpConnectionParams.setSocketBufferSize(params, 8192);

        // 创建一个 http 客户端
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		httpClient.setHttpRequestRetryHandler(retryHandler);
		HttpClientParams.setCookiePolicy(httpClient.getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
		return httpClient;
	}

	public static String post(String postUrl, String requestJson) {
		// A new client is built for every call, so cookies kept under the browser-compatible
		// policy last only for this one request.
		HttpClient httpClient = createHttpClient();
		HttpPost post = new HttpPost(postUrl);
		try {
			StringEntity entity = new StringEntity(requestJson, "UTF-8");
			post.setEntity(entity);

			HttpResponse response = httpClient.execute(post);
			Log.e("[HttpUtils]", "http StatusCode :"
					+ response.getStatusLine().getStatusCode());
			// Returns before reading the body; RequestHelper passes this null straight back to
			// AsyncHttpHelper.
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			HttpEntity respEntity = response.getEntity();
			String html = new String(EntityUtils.toByteArray(respEntity),
					"UTF-8");
			LogUtil.log("httpdebug", "result ==" + html);
			return html;
		} catch (IOException e) {
			// 原样抛出，不包装成 RuntimeException
			throw HttpUtils.<RuntimeException>rethrow(e);
		}
	}

	/** 不经包装地抛出受检异常 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original exception object is thrown. The call site binds
		// T to RuntimeException, which needs no throws declaration, and the return type lets
		// callers write throw rethrow(e).
		throw (T) thrown;
	}
}
