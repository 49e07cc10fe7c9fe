/*
 * Shows an examination report page in a WebView and offers a button that downloads report files as
 * images. The "isNew" extra picks the mode: when true, "url" is loaded as given and "urlArray"
 * holds the files to download; when false, "url" is a relative path that is prefixed with the file
 * base address and is both shown and downloaded. The loading dialog opened in onCreate is
 * dismissed when the page reports full progress.
 */
package com.evmetix.shsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiUrls;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.FileDownloadTask;

import java.util.Random;

public class MyPEResultActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;
    private TextView downloadButton;
    private String url, title;
    ProgressBar progressBar;
    private String urlArrayString;
    /**
     * Read in onCreate before initViews and checked again by the download click handler to pick
     * single or multiple downloads.
     */
    boolean isNew;
    /**
     * Holds full file addresses built in onCreate; used only when isNew is true.
     */
    String[] urlArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comm_result);
        setTitleText("体质检测报告");
        Intent intent = getIntent();
        isNew = intent.getBooleanExtra("isNew", false);
        initViews();
        if(isNew) {
            urlArrayString = intent.getStringExtra("urlArray");
            url = intent.getStringExtra("url");
            // The pipe is escaped because split takes a regular expression; e.g. "a.jpg@x|b.jpg@y"
            // gives two entries that become base + "a.jpg" and base + "b.jpg".
            urlArray = urlArrayString.split("\\|");
            // each entry is "path@...": keep the path and prefix the file server address
            for (int i = 0; i < urlArray.length; i++) {
                String[] parts = urlArray[i].split("@");
                urlArray[i] = ApiUrls.FILE_BASE_URL + parts[0];
            }
        }else{
            // The old mode gets a relative path, so the same full address is loaded and later
            // downloaded.
            url = ApiUrls.FILE_BASE_URL + intent.getStringExtra("url");
        }
        webView.loadUrl(url);
        title = intent.getStringExtra("title");

        DialogUtil.showLoading(this, "加载中，请稍后...", true);
        CommonUtils.setupWebView(this, webView);

        titleView.setText(title);

    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.titleText);
        progressBar = (ProgressBar)findViewById(R.id.my_comm_result_progressbar);
        // Pages are always fetched from the network; the WebView cache is not used.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the dialog from onCreate is dismissed; below that
                // only the bar moves.
                if (newProgress == 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.GONE);
                    DialogUtil.dismissLoading();
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });

        downloadButton = (TextView) findViewById(R.id.bn_refresh);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setText("下载");
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtil.showLoading(MyPEResultActivity.this, "正在保存", true);
                if(isNew) {
                    // Starts one download task per file, each saved as a separate image.
                    for (int i = 0; i < urlArray.length; i++) {
                        String download = urlArray[i];
                        String msg = null;
                        // only the last download reports where the files were saved
                        if (i == urlArray.length - 1) {
                            msg = "，已保存到" + CommonUtils.getSaveDir() + "目录";
                        }
                        // File name is the save directory, "/", getTimestamp(14) and a random
                        // number from 0 to 999, then ".jpg", so files started in the same loop get
                        // different suffixes.
                        new FileDownloadTask(MyPEResultActivity.this, download, CommonUtils.getSaveDir()
                                + "/" + CommonUtils.getTimestamp(14) + new Random().nextInt(1000) + ".jpg", msg).execute((Void) null);
                    }
                }else{
                    // Single-file mode always reports the save directory.
                    String msg = "，已保存到" + CommonUtils.getSaveDir() + "目录";
                    new FileDownloadTask(MyPEResultActivity.this, url, CommonUtils.getSaveDir()
                            + "/" + CommonUtils.getTimestamp(14) + new Random().nextInt(1000) + ".jpg", msg).execute((Void) null);
                }

            }
        });
    }

}
