package com.evmetix.shsports.util;

/**
 * 进度更新回调
 */
public interface ProgressListener {
    /**
     * 当进度发生改变的时候调用。
     *
     * @param params 进度相关参数，比如当前已经完成的百分比等
     */
    void onProgress(Integer... params);
}
