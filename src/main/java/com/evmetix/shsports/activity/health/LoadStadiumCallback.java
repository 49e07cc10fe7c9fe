/*
 * Fills in the booking screen's stadium when none came with its intent. The first entry of the
 * returned array is turned into a StadiumEntity with Gson, custId and shopName are taken from it,
 * and the stadium info is shown. A null or empty array shows the tip dialog instead and leaves
 * stadium null, so booking stays blocked. Every outcome dismisses the loading dialog started by
 * loadStadium, and failures also show a toast.
 */
package com.evmetix.shsports.activity.health;

import api.JsonParser;

import com.google.gson.Gson;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadStadiumCallback implements RequestListener {

    final HealthExamineAddPersonActivity activity;

    LoadStadiumCallback(HealthExamineAddPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        JSONArray jsonArray = JsonParser
                .parseArray(body);
        Gson gson = new Gson();

        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                JSONObject obj = jsonArray.getJSONObject(0);
                activity.stadium = gson.fromJson(obj.toString() ,
                        StadiumEntity.class);
                activity.custId = activity.stadium.getCust_id();
                activity.shopName = activity.stadium.getShop_name();
                activity.showStadiumInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.showTipDialog();
        }
        DialogUtil.dismissLoading();
    }

    @Override
    public void onFailure(String message) {
        DialogUtil.dismissLoading();
        DialogUtil.showToast(activity , message);
    }

    @Override
    public void onError(String message) {
        DialogUtil.dismissLoading();
        DialogUtil.showToast(activity , "请求连接超时!");
    }

}
