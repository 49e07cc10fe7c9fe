/*
 * Puts the JPushInterface calls behind a single shared instance and always passes the application
 * object as their context, so callers need no Context of their own. JPushReceiver uses it to post
 * local notifications.
 */
package com.evmetix.shsports.push;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.evmetix.shsports.QSportsApplication;

public class PushManager {

	private PushManager(){}  
	  
	private static PushManager instance = null;  
	  
	/**
	 * Creates the instance on the first call and returns that same object afterward.
	 */
	public static PushManager getInstance(){  
	    if(instance == null){  
	    	instance = new PushManager();  
	    }  
	    return instance;  
	}  
	
	//初始化
	public void init(){
		JPushInterface.init(QSportsApplication.getInstance());
	}
	
	//停止推送
	public void stopPush(){
		JPushInterface.stopPush(QSportsApplication.getInstance());
	}
	
	//恢复推送
	public void resumePush(){
		JPushInterface.resumePush(QSportsApplication.getInstance());
	}
	
	//获取推送id
	public String getRegistrationId(){
		return JPushInterface.getRegistrationID(QSportsApplication.getInstance());
	}
	
	//添加本地通知
	public void addLocalNotification(JPushLocalNotification curPush){
		JPushInterface.addLocalNotification(QSportsApplication.getInstance(), curPush);
	}
}
