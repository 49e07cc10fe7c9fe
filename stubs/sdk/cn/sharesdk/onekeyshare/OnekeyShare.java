// Stand-in for ShareSDK's OnekeyShare: the share menu; it shares its content as ShareSDK's settings say and reports to its callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * show opens the menu; the user's pick (ShareSDK.platform, ShareSDK.outcome) is handled on the main
 * looper, so a callback set after show still gets the answer. Showing the menu again while it is
 * open does nothing: one menu, one share.
 */
public class OnekeyShare {
	/** The action number given to the callback: a share. */
	private static final int ACTION_SHARE = 1;

	private final Platform.ShareParams content = new Platform.ShareParams();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;
	private boolean menuOpen;

	/** The stand-in authorises with no platform, so there is no single sign-on to switch off. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (menuOpen) {
			return;
		}
		menuOpen = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				menuOpen = false;
				share();
			}
		});
	}

	private void share() {
		Platform platform = new Platform(ShareSDK.platform);
		Platform.ShareParams params = new Platform.ShareParams();
		params.putAll(content);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		switch (ShareSDK.outcome) {
		case COMPLETE:
			ShareSDK.shared.add(params);
			if (callback != null) {
				callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
			}
			break;
		case ERROR:
			if (callback != null) {
				callback.onError(platform, ACTION_SHARE, new IllegalStateException(platform.getName() + " refused the share"));
			}
			break;
		default:
			if (callback != null) {
				callback.onCancel(platform, ACTION_SHARE);
			}
			break;
		}
	}
}
