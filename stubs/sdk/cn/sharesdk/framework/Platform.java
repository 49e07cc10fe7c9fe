// Stand-in for ShareSDK's Platform: a place to share to and sign in with (e.g. "Wechat", "QQ", "SinaWeibo"), known by its name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	/** The action number given to the listener: the user's info after a sign-in. */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Signs the user in on the platform: the listener gets the account id (result "id") that
	 * ShareSDK.accounts holds for this platform, or a cancel when it holds none.
	 */
	public void showUser(String account) {
		String id = ShareSDK.accounts.get(name);
		if (id == null) {
			listener.onCancel(this, ACTION_USER_INFOR);
			return;
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("id", id);
		listener.onComplete(this, ACTION_USER_INFOR, result);
	}

	/** What is shared, by field: title, titleUrl, text, url, comment, site, siteUrl, imageUrl. */
	public static class ShareParams extends HashMap<String, Object> {
		public void setText(String text) {
			put("text", text);
		}
	}
}
