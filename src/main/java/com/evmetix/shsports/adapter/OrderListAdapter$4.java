package com.evmetix.shsports.adapter;

import android.content.Intent;

import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import org.json.JSONArray;

class OrderListAdapter$4
  implements api.RequestCallback
{
  final OrderListAdapter adapter;

  OrderListAdapter$4(OrderListAdapter paramOrderListAdapter)
  {
    this.adapter = paramOrderListAdapter;
  }

  /**
   * Every outcome ends by dismissing the progress dialog.
   */
  public void onError(String paramString)
  {
    LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + paramString);
    DialogUtil.showToast(this.adapter.activity, "提交退款请求失败");
    DialogUtil.dismissLoading();
  }

  /**
   * Unlike onError, this toast includes the server's message.
   */
  public void onFailure(api.ApiError paramRequestError)
  {
    LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + paramRequestError.message);
    DialogUtil.showToast(this.adapter.activity, "申请退款失败:" + paramRequestError.message);
    DialogUtil.dismissLoading();
  }

  public void onSuccess(String paramString)
  {
    JSONArray localJSONArray = api.JsonParser.parseArray(paramString);
    // Only a non-empty result broadcasts UpdateUI so listeners reload. The success toast shows
    // even for an empty result.
    if ((localJSONArray != null) && (localJSONArray.length() > 0))
      this.adapter.activity.sendBroadcast(new Intent("UpdateUI"));
    DialogUtil.dismissLoading();
    DialogUtil.showToast(this.adapter.activity, "申请退款成功!");
  }
}
