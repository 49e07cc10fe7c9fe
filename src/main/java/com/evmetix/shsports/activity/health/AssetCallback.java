/*
 * Continues a zero-cost order once the security assets have loaded. On success it calls payOrder
 * on the activity held by the order callback, using the saved order id. Failure or error only show
 * the message in a toast and pay nothing.
 */
package com.evmetix.shsports.activity.health;

import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;

class AssetCallback implements RequestListener {

    final AddOrderCallback orderCallback;
    private final String orderId;

    AssetCallback(AddOrderCallback orderCallback, String orderId) {
        this.orderCallback = orderCallback;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String body) {
        // 支付订单
        orderCallback.activity.payOrder(orderId);
    }

    @Override
    public void onFailure(String message) {
        DialogUtil.showToast(orderCallback.activity , message + "-去订单中心看看!");
    }

    @Override
    public void onError(String message) {
        DialogUtil.showToast(orderCallback.activity , message + "-去订单中心看看!");
    }

}
