/*
 * Reacts to the payment request sent by payOrder. On success it shows a toast, refreshes the
 * stored assets, opens the order list and finishes the booking screen so back does not return to
 * it. Failure and error are logged under the activity's name and shown in a toast with the
 * message, leaving the screen open for another try.
 */
package com.evmetix.shsports.activity.health;

import android.content.Intent;
import android.widget.Toast;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;

class PayCallback implements RequestListener {

    final HealthExamineAddPersonActivity activity;

    PayCallback(HealthExamineAddPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        LogUtil.log("HealthExamineAddPersonActivity", "支付成功" + body);
        Toast.makeText(activity, "支付成功!" , Toast.LENGTH_SHORT).show();

        QSportsApplication.refreshAssets();

        Intent intent = new Intent(activity , MyOrderActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        LogUtil.log("HealthExamineAddPersonActivity" , "支付失败" + message);
        Toast.makeText(activity , "支付失败-" + message ,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        LogUtil.log("HealthExamineAddPersonActivity" ,
                "支付遇到问题啦!" + message);
        Toast.makeText(activity , "支付失败-" + message ,
                Toast.LENGTH_SHORT).show();
    }
}
