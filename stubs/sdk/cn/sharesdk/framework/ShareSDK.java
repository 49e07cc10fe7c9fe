// Stand-in for ShareSDK's ShareSDK: the user's choices in the share menu (settings) and the record of what was shared.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share menu (OnekeyShare.show) shares to the platform named by {@link #platform}, and the
 * platform answers as {@link #outcome} says; completed shares are added to {@link #shared}. Tests
 * set and clear these.
 */
public class ShareSDK {

	public enum Outcome {
		COMPLETE, ERROR, CANCEL
	}

	/** The platform the user picks in the share menu. */
	public static String platform = "Wechat";
	/** How the share ends. */
	public static Outcome outcome = Outcome.COMPLETE;
	/** What was shared, oldest first: the content after the customize callback ran. */
	public static final List<Platform.ShareParams> shared = new ArrayList<Platform.ShareParams>();

	/**
	 * The user's account id on each platform (platform name -> id), given by the platform's sign-in;
	 * a platform without one: the user cancels the sign-in. The device's accounts come from the
	 * setting (system property) sharesdk.accounts, "Name=id,Name=id"; by default the user is signed
	 * in to Wechat as wx_oA1b2c3 (the stand-in server's user 10001).
	 */
	public static final Map<String, String> accounts = new HashMap<String, String>();

	static {
		for (String account : System.getProperty("sharesdk.accounts", "Wechat=wx_oA1b2c3").split(",")) {
			if (account.contains("=")) {
				accounts.put(account.substring(0, account.indexOf('=')), account.substring(account.indexOf('=') + 1));
			}
		}
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** Nothing to set up: the stand-in has no platform keys to register. */
	public static void initSDK(Context context) {
	}
}
