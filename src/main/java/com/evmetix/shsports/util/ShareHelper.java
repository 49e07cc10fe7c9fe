/*
 * Builds and shows ShareSDK one-key share panels for a title, a text and a link, and returns the
 * OnekeyShare after showing it. Each method initialises the SDK, turns off SSO authorisation and
 * fills the same fields. Each also registers a callback that rewrites the text for the chosen
 * platform just before sharing. showShareDialog appends a source line for SinaWeibo, QZone and QQ.
 * The two image methods also set an image URL and put the title in front of the text for SinaWeibo
 * and WechatMoments.
 */
package com.evmetix.shsports.util;

import android.app.Activity;

import com.evmetix.shsports.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareHelper {

    public static OnekeyShare showShareDialog(Activity activity, String shareTitle, final String shareText, String shareUrl) {
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(shareTitle);

        // The one share link serves as the title link, the main URL and the site URL.
        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);

        oks.setUrl(shareUrl);

        // Every panel carries this fixed comment string, whatever is being shared.
        oks.setComment("我是测试评论文本");
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Runs for the platform chosen. Platforms not matched below keep the text set
                // earlier. For example, text Hi shared to QQ becomes Hi, a newline and the QQ
                // suffix.
                String name = platform.getName();
                // 新浪微博单独设置文字
                if ("SinaWeibo".equals(name)) {
                    shareParams.setText(shareText + "\n来自新浪微博的分享");
                } else if ("QZone".equals(name)) {
                    shareParams.setText(shareText + "\n来自QZone的分享");

                } else if ("QQ".equals(name)) {
                    shareParams.setText(shareText + "\n来自QQ的分享");
                }
            }
        });
        oks.show(activity);

        return oks;
    }

    /**
     * 显示带图片的分享界面
     */
    public static OnekeyShare showShareDialogWithImage(Activity activity, final String shareTitle, final String shareText,
                                                       String shareUrl, String imageUrl) {
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(shareTitle);

        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);

        oks.setUrl(shareUrl);

        oks.setComment("我是测试评论文本");
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);

        // Passed on exactly as given; it is the only field this variant adds.
        oks.setImageUrl(imageUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                String name = platform.getName();
                // 新浪微博单独设置文字
                if ("SinaWeibo".equals(name)) {
                    shareParams.setText(shareTitle + shareText);
                } else if ("WechatMoments".equals(name)) {
                    shareParams.setText(shareTitle + "," + shareText);

                }

            }
        });
        oks.show(activity);

        return oks;
    }


    /**
     * 显示带图片的分享界面
     */
    public static OnekeyShare showShareDialogWithImageVariant(Activity activity, final String shareTitle, final String shareText,
                                                              String shareUrl, String imageUrl) {
        // Builds the same panel as showShareDialogWithImage; a change to one must be copied to the
        // other to keep them alike.
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(shareTitle);

        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);

        oks.setUrl(shareUrl);

        oks.setComment("我是测试评论文本");
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);

        oks.setImageUrl(imageUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                String name = platform.getName();
                // 新浪微博单独设置文字
                if ("SinaWeibo".equals(name)) {
                    // Same per-platform rules as the other image method, with the title in front
                    // of the text.
                    shareParams.setText(shareTitle + shareText);
                } else if ("WechatMoments".equals(name)) {
                    shareParams.setText(shareTitle + "," + shareText);

                }

            }
        });
        oks.show(activity);

        return oks;
    }
}
