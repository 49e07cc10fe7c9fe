/*
 * Downloads a URL into a file on a background thread and reports percentages to an optional
 * DownloadProgressDialog and an optional ProgressCallback. doInBackground hands off to
 * downloadInBackground, which runs downloadFile and turns any IOException into false.
 * onPostExecute passes that result to finishDownload, which opens the file on success or reports
 * failure. Progress travels two ways: each chunk posts a message to the Handler that updates the
 * dialog, and publishProgress reaches reportProgress, which limits listener calls to one per
 * second. Progress reported before setListener is called reaches no listener.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evmetix.shsports.widget.DownloadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载任务
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    DownloadProgressDialog dialog;

    private long lastUpdateTime;
    private String url;
    private String filePath;
    private Context context;

    private final int progressCode = 0;
    private final int doneCode = 1;

    private ProgressCallback listener;

    public DownloadTask(Context context, String url, String filePath,
                        DownloadProgressDialog dialog) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.dialog = dialog;
    }

    /**
     * Created with the looper of the thread that builds the task, so dialog updates run there.
     * When dialog is null, both codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                switch (msg.what) {
                    case progressCode:
                        Bundle data = msg.getData();
                        int progress = data.getInt("progress");
                        dialog.setProgress(progress);
                        break;
                    case doneCode:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishDownload(result);
    }

    /**
     * 下载文件主体
     *
     * @throws IOException
     */
    private void downloadFile() throws IOException {

        URL url = new URL(this.url);
        URLConnection urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(1000 * 10);
        urlConnection.setReadTimeout(1000 * 10);
        InputStream inputStream = urlConnection.getInputStream();
        // Returns -1 when the server sends no length; the progress formula below treats that as
        // unknown.
        int totalSize = urlConnection.getContentLength();
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        long totalReadSize = 0L;
        // 读写出错时也关闭两个流
        try {
            // Cancellation is checked before each read, so a cancelled task stops after the
            // current chunk and leaves the partial file on disk.
            while (!isCancelled() && ((len = inputStream.read(buffer)) != -1)) {
                totalReadSize += len;
                // 长度未知时进度为 0
                int progress = totalSize > 0 ? (int) (totalReadSize * 100 / totalSize) : 0;
                publishProgress(progress);
                outputStream.write(buffer, 0, len);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("progress", progress);
                msg.setData(data);
                msg.what = progressCode;
                handler.sendMessage(msg);

            }
            // Sent even when the loop stopped because of cancellation, so the dialog closes in
            // both cases.
            handler.sendEmptyMessage(doneCode);
            outputStream.flush();
        } finally {
            outputStream.close();
            inputStream.close();
        }

    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    // 进度回调最多每秒一次
    protected void reportProgress(Integer... values) {
        // A lastUpdateTime of 0 lets the first value through. After that, a value arriving 400 ms
        // after the last reported one is dropped, so some percentages never reach the listener.
        if (!isCancelled() && (lastUpdateTime == 0 || System.currentTimeMillis() - lastUpdateTime >= 1000)) {
            lastUpdateTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onProgress(values);
            }
        }
    }


    /**
     * Any IOException, including a timeout from the 10-second connect or read limit, becomes
     * false. Other exceptions are not caught here.
     */
    protected Boolean downloadInBackground(Void... params) {

        try {
            downloadFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * On success the file is opened first and the listener then gets 100. On failure the dialog is
     * closed and the listener gets -2 if cancelled, or -1 otherwise.
     */
    protected void finishDownload(Boolean result) {
        if (result) {
            CommonUtils.openFile(context, filePath);

            if (listener != null) {
                listener.onProgress(100);
            }
        } else {
            handler.sendEmptyMessage(doneCode);
            if (listener != null) {
                if (isCancelled()) {
                    listener.onProgress(-2);
                } else {
                    listener.onProgress(-1);
                }
            }
        }
    }

    /**
     * After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a cancelled download
     * reports -2 from here.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onProgress(-2);
        }
    }

    /**
     * 进度回调：百分比，完成 100，失败 -1，取消 -2
     */
    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }
}
