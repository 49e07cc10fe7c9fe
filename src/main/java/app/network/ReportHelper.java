/*
 * Sends report requests under two fixed service ids, 7901003 and 7901002, through
 * AsyncHttpHelper.execute, and adapts its HttpCallback to a ReportCallback. The two methods differ
 * only in the id. Each adapter first passes the result body, the entity's toString or the error
 * message to com.wbtech.ums.c_2.a, then forwards to the caller's callback if one was given. Server
 * errors reach the caller as msgText only. All of these run on the thread of
 * AsyncHttpHelper.mainHandler.
 */
package app.network;

import android.content.Context;

import org.json.JSONObject;

public class ReportHelper {

    public static void reportFirst(Context context, final JSONObject json, final ReportCallback callback) {
        // Uses service id 7901003; a null callback is accepted, and then only the forwarding step
        // is skipped.
        AsyncHttpHelper.execute(context, json, "7901003", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                com.wbtech.ums.c_2.a("UMSAgent", ReportHelper.class, result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onServerError(CommonEntity errorEntity) {
                com.wbtech.ums.c_2.a("UMSAgent", ReportHelper.class, errorEntity.toString());
                if (callback != null) {
                    // Only msgText is forwarded; msgCode and sessionId do not reach the caller.
                    callback.onServerError(errorEntity.msgText);
                }
            }

            @Override
            public void onError(String message) {
                com.wbtech.ums.c_2.a("UMSAgent", ReportHelper.class, message);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    public static void reportSecond(Context context, final JSONObject json, final ReportCallback callback) {
        // Same flow as reportFirst, but with service id 7901002.
        AsyncHttpHelper.execute(context, json, "7901002", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                com.wbtech.ums.c_2.a("UMSAgent", ReportHelper.class, result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onServerError(CommonEntity errorEntity) {
                com.wbtech.ums.c_2.a("UMSAgent", ReportHelper.class, errorEntity.toString());
                if (callback != null) {
                    callback.onServerError(errorEntity.msgText);
                }
            }

            @Override
            public void onError(String message) {
                com.wbtech.ums.c_2.a("UMSAgent", ReportHelper.class, message);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

}
