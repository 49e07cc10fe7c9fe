/*
 * Handles the server reply to a health-exam order sent by HealthExamineAddPersonActivity, reading
 * the returned order records and choosing the next step for each. A flag of "0" hands the order to
 * CommonUtils.handleOrderFlag and stops. A zero total is paid at once through the activity's
 * payOrder, loading the security assets first through AssetCallback when the user's RMB asset code
 * is null. Any other total opens HealthExaminePayActivity with the order and the activity's cost,
 * shop name and person count.
 */
package com.evmetix.shsports.activity.health;

import android.content.Intent;

import api.ApiError;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.SportsRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddOrderCallback implements RequestCallback {

    final HealthExamineAddPersonActivity activity;

    AddOrderCallback(HealthExamineAddPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        JSONArray jsonArray = JsonParser
                .parseArray(body);

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                String order_id = obj.optString("order_id");
                String order_number = obj.optString("order_number");
                String flag = obj.optString("flag");

                if ("0".equals(flag)) {
                    CommonUtils.handleOrderFlag(order_id , activity);
                    // This return ends the whole loop, so records after a flag "0" are never
                    // examined.
                    return;
                }

                // totalCost is the sum rebuilt in the activity's onActivityResult; zero means
                // nothing to charge, so the pay screen is skipped.
                if (activity.totalCost == 0.0) {
                    if (QSportsApplication.getUserInfo()
                            .getRMBAssets()
                            .getAssets_code() == null) {
                        // payOrder builds its pay code from the asset code, so the assets are
                        // loaded first when it is missing; AssetCallback then calls payOrder with
                        // this same order id.
                        SportsRequests.loadSecurityAssets(activity , "0" , "01" , "0" , new AssetCallback(this , order_id));
                    } else {
                        activity.payOrder(order_id);// 支付订单
                    }
                } else {
                    // go to pay order
                    Intent intent = new Intent(activity ,
                            HealthExaminePayActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("order_number", order_number);
                    intent.putExtra("title", activity.shopName);
                    intent.putExtra("health_examine_cost", activity.totalCost);
                    intent.putExtra("health_examine_num",
                            activity.selectedPersons.size());
                    activity.startActivity(intent);
                }
            } catch (JSONException e) {
                // A malformed record is only logged, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String message) {
        DialogUtil.showToast(activity , "请求错误!");
    }

    @Override
    public void onFailure(ApiError error) {
        DialogUtil.showToast(activity , error.message);
    }

}
