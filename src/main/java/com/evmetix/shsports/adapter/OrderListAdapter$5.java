package com.evmetix.shsports.adapter;

import android.content.Intent;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import org.json.JSONArray;

class OrderListAdapter$5
  implements api.RequestCallback
{
  final OrderListAdapter adapter;

  OrderListAdapter$5(OrderListAdapter paramOrderListAdapter)
  {
    this.adapter = paramOrderListAdapter;
  }

  /**
   * Each path ends by dismissing the progress dialog.
   */
  public void onError(String paramString)
  {
    LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + paramString);
    DialogUtil.showToast(this.adapter.activity, "取消订单失败");
    DialogUtil.dismissLoading();
  }

  public void onFailure(api.ApiError paramRequestError)
  {
    LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + paramRequestError.message);
    DialogUtil.showToast(this.adapter.activity, "取消订单失败" + paramRequestError.message);
    DialogUtil.dismissLoading();
  }

  public void onSuccess(String paramString)
  {
    JSONArray localJSONArray = api.JsonParser.parseArray(paramString);
    // The UpdateUI broadcast goes out only for a non-empty result. The success toast shows
    // regardless.
    if ((localJSONArray != null) && (localJSONArray.length() > 0))
      this.adapter.activity.sendBroadcast(new Intent("UpdateUI"));
    // orderCancelling is cleared only here. onError and onFailure leave it unchanged.
    QSportsApplication.orderCancelling = false;
    DialogUtil.dismissLoading();
    DialogUtil.showToast(this.adapter.activity, "取消订单成功");
  }
}
