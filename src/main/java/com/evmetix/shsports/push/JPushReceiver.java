/*
 * Receives broadcasts from the JPush SDK and handles each one by its action. Registration IDs,
 * notification arrivals, rich-push callbacks and connection changes are passed on to the static
 * callback when one is set. For a custom message, msg_type 2, 3, 15 or 16 sets a flag in
 * QSportsApplication and swaps in fixed notification text. After 2 seconds it then broadcasts a
 * matching show action. Every custom message also schedules a user sync one second later, and adds
 * a local notification if notifications are enabled. When a notification is opened, the app is
 * brought forward, and msg_type together with the same flags decides between opening
 * MyNoticeActivity and sending the show broadcast after 5 seconds.
 */
package com.evmetix.shsports.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.evmetix.shsports.MainActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.activity.my.MyNoticeActivity;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import sync.UserSyncTask;

public class JPushReceiver extends BroadcastReceiver {

	/**
	 * This one listener is shared by every receiver instance. Each branch that forwards to it
	 * checks for null first, so while it is null those events are only logged.
	 */
	public static PushCallback callback = null;
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		LogUtil.log("pushlog", intent.getAction());
		LogUtil.log("pushlog", bundle.getString("message"));
		
		// 广播方式接收推送消息
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.log("JPush", "[广播消息] 接收Registration Id : " + regId);
			if(callback !=null){
				callback.onRegistrationId(regId);
			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.log("JPush", "[广播消息] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			LogUtil.log("JPush", "[广播消息] 接收到推送下来的自定义附加数据: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
				// content starts as the pushed message text. The recognized types below replace
				// it, and it becomes the local notification's text.
				String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				JSONObject json;
				try {
					// If the extras are not valid JSON, the catch skips the flag and text steps,
					// but the sync and the local notification after the try still run.
					json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					
					LogUtil.log("JPush", json.opt("msg_type"));
					// Matches msg_type given as the string "2" or as a value optInt reads as 2. A
					// missing key gives 0, which matches none of these branches.
					if("2".equals(json.opt("msg_type")) || json.optInt("msg_type")==2){
						// The opened branch reads this flag later: with it set, tapping the
						// notification brings up MainActivity and resends the show broadcast.
						QSportsApplication.redPacketFlag = true;
						
						content = "动擎给您发了一个红包！";
						// new Handler() binds to the current thread's Looper. onReceive runs on
						// the main thread, so the delayed broadcast is sent there.
						new Handler().postDelayed(new Runnable(){
				            @Override
				            public void run() {
				            	Intent redPacketFlagBroadcastIntent = new Intent("show_red_packets_action");
				                context.sendBroadcast(redPacketFlagBroadcastIntent);  
				            }
				        },2000);
					}else if("3".equals(json.opt("msg_type")) || json.optInt("msg_type")==3){
						// optString returns an empty string when objid is absent, so couponId is
						// then empty instead of null.
						QSportsApplication.couponId = json.optString("objid");
						QSportsApplication.couponFlag = true;
						content = "您收到一张优惠券！";
						new Handler().postDelayed(new Runnable(){
				            @Override
				            public void run() {
				            	
				            	Intent couponFlagBroadcastIntent = new Intent("show_coupon_action");
				                context.sendBroadcast(couponFlagBroadcastIntent);  
				            }
				        },2000);
					}else if("15".equals(json.opt("msg_type")) || json.optInt("msg_type")==15){
						QSportsApplication.giftPackFlag = true;
						
						content = "您收到一个超级大礼包!";
						
						QSportsApplication.giftPackId = json.optString("objid");
						new Handler().postDelayed(new Runnable(){
				            @Override
				            public void run() {
				            	
				            	Intent giftPackFlagBroadcastIntent = new Intent("show_gift_packs_action");
				            	context.sendBroadcast(giftPackFlagBroadcastIntent);  
				            }
				        },2000);
					}
					else if("16".equals(json.opt("msg_type")) || json.optInt("msg_type")==16){
						QSportsApplication.giftPackFlag = true;
						
						content = "您收到一个超级大礼包!";
						
						QSportsApplication.giftPackId = json.optString("objid");
						new Handler().postDelayed(new Runnable(){
				            @Override
				            public void run() {
				            	
				            	Intent giftPackFlagBroadcastIntent = new Intent("show_regist_gift_packs_action");
				            	context.sendBroadcast(giftPackFlagBroadcastIntent);  
				            }
				        },2000);
					}
		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// This sits outside the try, so the stored user is synced one second later for
				// every custom message, whether or not its extras parsed.
				new Handler().postDelayed(new Runnable(){
		            @Override
		            public void run() {
		            	new UserSyncTask(QSportsApplication.getInstance(),QSportsApplication.getUserInfo()).execute();
		            }
		        },1000);
				
				if(CommonUtils.isNotifyEnabled()){//先判断是否开启推送通知,开启则添加本地通知
					JPushLocalNotification curPush = new JPushLocalNotification();
					curPush.setContent(content);
					curPush.setTitle("动擎");
					curPush.setBuilderId(1);
					// Every local notification made here uses builder ID 1 and this same
					// notification ID.
					curPush.setNotificationId(13554);
					curPush.setExtras(bundle.getString(JPushInterface.EXTRA_EXTRA));
					PushManager.getInstance().addLocalNotification(curPush);
				}
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtil.log("pushlog", intent.getAction());
			LogUtil.log("JPush", "[广播消息] 接收到推送下来的通知");
			// Bundle.getInt gives 0 when the ID extra is missing, and that 0 is passed to the
			// callback.
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			LogUtil.log("JPush", "[广播消息] 接收到推送下来的附加内容: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			LogUtil.log("JPush", "[广播消息] 接收到推送下来的通知的ID: " + notificationId);
			if(callback !=null){
				callback.onNotificationIdReceived(notificationId);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			
			LogUtil.log("pushlog", "[广播消息] 用户点击打开了通知");
			
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject json;
			try {
				// Here msg_type is read only with optInt, so a missing or non-numeric value
				// becomes 0 and goes to the default case.
				json = new JSONObject(extras);
				LogUtil.log("JPush", json.optInt("msg_type"));
				int msgType = json.optInt("msg_type");
				// When CommonUtils.isAppRunning reports this package running, MainActivity is
				// restarted directly. Otherwise the launcher intent starts the app first.
				if (CommonUtils.isAppRunning("com.evmetix.shsports")) {
					switch(msgType){
					case 2:
						// With the flag false, MainActivity and MyNoticeActivity open as one
						// stack. With it true, only MainActivity opens and the show broadcast
						// follows 5 seconds later.
						if(!QSportsApplication.redPacketFlag){
							Intent mainIntent = new Intent(context, MainActivity.class);
							// CLEAR_TOP removes activities above an existing MainActivity.
							// NEW_TASK is needed because a receiver's context is not an Activity.
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					        // startActivities puts MyNoticeActivity on top of MainActivity, so
					        // pressing back from the notice screen lands on the main screen.
					        context.startActivities(new Intent[]{mainIntent, new Intent(context, MyNoticeActivity.class)});
						} else{
							Intent mainIntent = new Intent(context, MainActivity.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					        context.startActivity(mainIntent);  
					        
					        new Handler().postDelayed(new Runnable(){
					            @Override
					            public void run() {
					            	//启动广播 拆包
					            	Intent redPacketFlagBroadcastIntent = new Intent("show_red_packets_action");
					                context.sendBroadcast(redPacketFlagBroadcastIntent);
					            }
					        },5000);
						} 
						break;
					// Coupons follow the same pattern as red packets, using couponFlag and
					// show_coupon_action.
					case 3:
						if(!QSportsApplication.couponFlag){
							Intent mainIntent = new Intent(context, MainActivity.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					        context.startActivities(new Intent[]{mainIntent, new Intent(context, MyNoticeActivity.class)});
						} else{
							Intent mainIntent = new Intent(context, MainActivity.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					        context.startActivity(mainIntent);  
					        
					        new Handler().postDelayed(new Runnable(){
					            @Override
					            public void run() {
					            	Intent couponFlagBroadcastIntent = new Intent("show_coupon_action");
					                context.sendBroadcast(couponFlagBroadcastIntent);
					            }
					        },5000);
						} 
						break;
					// Gift packs use giftPackFlag and show_gift_packs_action. No case exists for
					// 16, so it falls to default.
					case 15:
						if(!QSportsApplication.giftPackFlag){
							Intent mainIntent = new Intent(context, MainActivity.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					        context.startActivities(new Intent[]{mainIntent, new Intent(context, MyNoticeActivity.class)});
						} else{
							Intent mainIntent = new Intent(context, MainActivity.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					        context.startActivity(mainIntent);  
					        new Handler().postDelayed(new Runnable(){
					            @Override
					            public void run() {
					            	Intent giftPackFlagBroadcastIntent = new Intent("show_gift_packs_action");
					                context.sendBroadcast(giftPackFlagBroadcastIntent);  
					            }
					        },5000);
						} 
						break;
					default:
						Intent mainIntent = new Intent(context, MainActivity.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
				        context.startActivity(mainIntent);  
					}
				} else {
					
					// getLaunchIntentForPackage returns the intent for this package's launcher
					// activity.
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evmetix.shsports");
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
							| Intent.FLAG_ACTIVITY_NEW_TASK);//这样将让新开的activity直接成为栈顶

					launchIntent.putExtra("launchBundle", new Bundle());
			        context.startActivity(launchIntent);
			        
			        // In this branch the show broadcast goes out only when the matching flag is
			        // false, the reverse of the branch above, and MyNoticeActivity is never
			        // opened.
			        switch(msgType){
					case 2:
						if(!QSportsApplication.redPacketFlag){
							     new Handler().postDelayed(new Runnable(){
						            @Override
						            public void run() {
						            	Intent redPacketFlagBroadcastIntent = new Intent("show_red_packets_action");
						                context.sendBroadcast(redPacketFlagBroadcastIntent);
						            }
						        },5000);
						} 
						break;
					case 3:
						if(!QSportsApplication.couponFlag){
							new Handler().postDelayed(new Runnable(){
					            @Override
					            public void run() {
					            	Intent couponFlagBroadcastIntent = new Intent("show_coupon_action");
					                context.sendBroadcast(couponFlagBroadcastIntent);
					            }
					        },5000);
						} 
						break;
					case 15:
						if(!QSportsApplication.giftPackFlag){
							new Handler().postDelayed(new Runnable(){
					            @Override
					            public void run() {
					            	Intent giftPackFlagBroadcastIntent = new Intent("show_gift_packs_action");
					                context.sendBroadcast(giftPackFlagBroadcastIntent);
					            }
					        },5000);
						} 
						break;
					default:
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the try, so the callback learns of the open even when the extras failed
			// to parse.
			if(callback !=null){
				callback.onPushOpened();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.log("JPush", "[广播消息] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			if(callback !=null){
				callback.onRichPushCallback(bundle.getString(JPushInterface.EXTRA_EXTRA));
			}
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[广播消息]" + intent.getAction() + " connected state change to " + connected);
			if(callback !=null){
				callback.onConnectionChanged(connected);
			}
		} else {
			// Any other action is only logged.
			LogUtil.log("JPush", "[广播消息] Unhandled intent - " + intent.getAction());
		}
	}

}
