// Stand-in for ShareSDK's Platform: a place to share to (e.g. "Wechat", "QQ", "SinaWeibo"), known by its name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What is shared, by field: title, titleUrl, text, url, comment, site, siteUrl, imageUrl. */
	public static class ShareParams extends HashMap<String, Object> {
		public void setText(String text) {
			put("text", text);
		}
	}
}
