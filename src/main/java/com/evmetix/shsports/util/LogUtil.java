/*
 * Writes msg.toString() to the Android debug log under tag, dropping null messages.
 */
package com.evmetix.shsports.util;

import android.util.Log;

/**
 * 用于调试阶段显示日志消息。
 */
public class LogUtil {
    public static void log(String tag, Object msg) {
        if (msg != null) {
            Log.d(tag, msg.toString());
        }
    }
}
