/*
 * Receives download progress values: a percentage, 100 when done, -1 on failure and -2 when
 * cancelled.
 */
package com.evmetix.shsports.util;

/**
 * 下载进度回调
 */
public interface ProgressCallback {

    void onProgress(Integer... values);

}
