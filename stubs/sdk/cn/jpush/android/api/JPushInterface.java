// Stand-in for the JPush SDK's JPushInterface: push state (registration id, stopped) and local notifications through NotificationManager.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

/**
 * State lives in the shared preferences "jpush" (registration_id, stopped), as a device keeps it.
 * init registers once: it makes a registration id and broadcasts ACTION_REGISTRATION_ID with
 * EXTRA_REGISTRATION_ID to the app; getRegistrationID gives "" before that. While push is stopped
 * (stopPush until resumePush) local notifications are not posted. A posted notification opens by
 * broadcasting ACTION_NOTIFICATION_OPENED to the app with EXTRA_NOTIFICATION_ID and EXTRA_EXTRA
 * (the notification's extras).
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String CHANNEL_ID = "jpush";

	private static SharedPreferences state(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		if (!getRegistrationID(context).isEmpty()) {
			return;
		}
		String registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
		state(context).edit().putString("registration_id", registrationId).commit();
		context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
				.putExtra(EXTRA_REGISTRATION_ID, registrationId));
	}

	public static String getRegistrationID(Context context) {
		return state(context).getString("registration_id", "");
	}

	public static void stopPush(Context context) {
		state(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		state(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return state(context).getBoolean("stopped", false);
	}

	public static void addLocalNotification(Context context, JPushLocalNotification local) {
		if (isPushStopped(context)) {
			return;
		}
		int id = (int) local.getNotificationId();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
				.putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_EXTRA, local.getExtras());
		PendingIntent openIntent = PendingIntent.getBroadcast(context, id, opened,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(local.getTitle())
				.setContentText(local.getContent())
				.setContentIntent(openIntent)
				.setAutoCancel(true)
				.build();
		manager.notify(id, notification);
	}
}
