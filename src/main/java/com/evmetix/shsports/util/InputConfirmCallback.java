package com.evmetix.shsports.util;

/**
 * 输入框确认回调
 */
public interface InputConfirmCallback {
    /**
     * 当用户通过输入框执行确认操作的时候被调用。
     */
    void onConfirm();
}
