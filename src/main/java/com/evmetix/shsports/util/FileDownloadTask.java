/*
 * Downloads one URL to a local file on an AsyncTask worker thread and reports the outcome with
 * toasts. doInBackground runs download, which wraps downloadFile and turns any IOException into a
 * false result. Progress percentages flow from downloadFile through publishProgress to
 * reportProgress on the UI thread, which forwards them at most about once a second to the optional
 * ProgressListener. On completion showResult closes the loading dialog; after a cancel,
 * onCancelled sends -2 to the listener instead.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载异步任务。用于从服务器指定的地址下载文件。
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * 进度更新监听器
     */
    private ProgressListener listener;
    /**
     * 当前运行上下文
     */
    private Context context;
    /**
     * 需要下载的文件的地址
     */
    private String url;
    /**
     * 保存返回数据的文件路径
     */
    private String filePath;
    /**
     * 上次更新进度的时间
     */
    private long lastUpdateTime;
    /*下载成功操作提示消息文案*/
    private String successMessage = "";

    /**
     * 初始化文件下载任务。
     *
     * @param context   当前运行上下文
     * @param url       需要下载的文件的地址
     * @param filePath  保存返回数据的文件路径
     * @param message   下载成功之后需要显示的提示内容；为null则不显示
     */
    public FileDownloadTask(Context context, String url, String filePath,String message) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.successMessage = message;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return download(params);
    }
    
    protected Boolean download(Void... params) {
        try {
        	downloadFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * 开始下载文件。
     */
	private void downloadFile() throws IOException {
        URLConnection connection = new URL(url).openConnection();
        // Both connect and read time out after 10 seconds, which surfaces as an IOException and so
        // as a false result.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream input = connection.getInputStream();
        // getContentLength returns -1 when the server sends no length, and the progress step below
        // handles that case.
        int total = connection.getContentLength();
        long downloaded = 0;
        
        File file = new File(filePath);
        File folder = file.getParentFile();
        
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // The FileOutputStream below truncates an existing file, so an earlier download at the
        // same path is overwritten.
        if (!file.exists()) {
            file.createNewFile();
        }
        
        FileOutputStream output = new FileOutputStream(file);  
        byte[] buffer = new byte[1024];
        int count;
        
        // Cancellation is checked before each read. A cancel stops after the current 1 KB chunk
        // and leaves the partial file in place. A failed read or write still closes both streams.
        try {
            while (!isCancelled() && (count = input.read(buffer)) != -1) {
            	downloaded = downloaded + count;
                // The percentage is computed in long before the int cast. For example, 524288 of
                // 2097152 bytes gives 524288*100/2097152 = 25. With no length known it stays 0.
                publishProgress(total > 0 ? (int)(downloaded * 100 / total) : 0);
                
                output.write(buffer, 0, count);
            }
            
            output.flush();      
        } finally {
            output.close();      
            input.close();
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    /**
     * 显示下载完成的结果。
     *
     * @param result 下载是否成功完成
     */
    protected void showResult(Boolean result) {
    	DialogUtil.dismissLoading();
    	
        // result is false after any IOException. A null successMessage suppresses only the success
        // toast, not the failure toast.
        if (result) {
        	if(successMessage!=null){
              DialogUtil.showToast(context,"下载成功"+successMessage);
        	}
        } else {
            DialogUtil.showToast(context,"下载失败，请重试！");
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // -2 marks cancellation for the listener and is distinct from any 0 to 100 percentage.
        if (null != listener) {  
            listener.onProgress(-2);
        }
    }

    /**
     * 以一秒的频率来向进度监听器报告更新的进度百分比。
     *
     * @param values 进度百分比
     */
    protected void reportProgress(Integer... values) {
        if (isCancelled()) {
            return;
        }
        
        // Throttle: the first report always passes because lastUpdateTime starts at 0. After a
        // report at 0 ms, reports at 400 ms and 900 ms are dropped and one at 1000 ms passes.
        // Dropped reports are not replayed.
        if (lastUpdateTime != 0 && System.currentTimeMillis()
                - lastUpdateTime < 1000) {
            return;
        }

        lastUpdateTime = System.currentTimeMillis();
                
        if (null != listener) {  
        	listener.onProgress(values);
        }
    }

    /**
     * 设置进度更新监听器（百分比，取消时 -2）
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
}
