/*
 * Loads every requested link into the same WebView and returns true, so the WebView does not hand
 * the URL on to the system.
 */
package com.evmetix.shsports.activity.health;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {

    final HealthExamineDetailActivity activity;

    DetailWebViewClient(HealthExamineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
