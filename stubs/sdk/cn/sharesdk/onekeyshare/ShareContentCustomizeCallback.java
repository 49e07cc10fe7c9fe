// Stand-in for ShareSDK's ShareContentCustomizeCallback: lets the app change the content for the platform picked.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams shareParams);
}
