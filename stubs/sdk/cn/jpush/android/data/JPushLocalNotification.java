// Stand-in for the JPush SDK's JPushLocalNotification: a notification the app posts itself through JPushInterface.addLocalNotification.
package cn.jpush.android.data;

public class JPushLocalNotification {
	private String content;
	private String title;
	private long builderId;
	private long notificationId;
	private String extras;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The stand-in has one notification style, so the builder id is only kept. */
	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	/** A JSON string; it comes back as EXTRA_EXTRA when the notification is opened. */
	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getExtras() {
		return extras;
	}
}
