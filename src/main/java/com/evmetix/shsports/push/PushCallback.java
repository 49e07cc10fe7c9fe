/*
 * Declares the listener that JPushReceiver calls through its static callback field for push opens,
 * notification IDs, registration IDs, connection changes and rich-push data.
 */
package com.evmetix.shsports.push;

public interface PushCallback {
	
	//打开通知
	public void onPushOpened();

	//接收通知
	public void onNotificationIdReceived(int notificationId);
	
	//接收注册id
	public void onRegistrationId(String registrationId);
	
	//连接状态改变
	public void onConnectionChanged(boolean connected);
	
	//用户自定义的Rich push
	public void onRichPushCallback(String jsonStr);
}
