/*
 * Mirrors the detail page's load progress on the activity's progress bar. The bar is hidden once
 * progress reaches 100; below that only its value changes, so it stays visible.
 */
package com.evmetix.shsports.activity.health;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailChromeClient extends WebChromeClient {

    final HealthExamineDetailActivity activity;

    DetailChromeClient(HealthExamineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // 覆盖该方法可以监听网页的加载进度
        if (progress == 100) {
            activity.progressBar.setProgress(progress);
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(progress);
        }
    }
}
